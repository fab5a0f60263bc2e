/*
 * Turns game actions into analytics events. The public methods fill in a TrackingEvent, and
 * trackEvent converts it into a positional string array sent through
 * Analytics.getInstance().addEvent. Screen changes go through onScreenChanged, which translates
 * layouts with EventConfig.screenMap and keeps the last mapped layout in static state, so calls
 * must arrive in the order the screens appear. sendAnonymousId initializes Analytics with the
 * definitions in EventConfig.eventConfig, and events are dropped while no instance exists.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import com.solsatra.android.wrapper.ClientInfo;
import com.solsatra.android2d.igp.IGPConfig;

import javax.microedition.midlet.c;

/**
 *  TrackingEvents builds analytics events and sends them through Analytics.
 */
public final class TrackingEvents 
{
	public TrackingEvents()
	{
	}

	/**
	 * Picks the value array by event id, prefixing numbers with INT: or FLOAT: in the order of the
	 * eventConfig params list. An unhandled id leaves params null, so nothing is sent. In free
	 * builds the screen event gets two leading values: the SMS tracking id and code, or N/A
	 * placeholders when SMS.isPaidVersion is false. UnsatisfiedLinkError and any Exception are
	 * printed and swallowed, so they never reach the caller.
	 */
	private static void trackEvent(TrackingEvent event)
	{

		String[] params = null;
		
		try
		{

			if(Analytics.getInstance() != null)
			{

				if(event.eventId == iapPurchaseEventId)
				{
					params = new String[] {event.countryCode, event.currencyCode, "INT:"+event.iapAction, 
							event.packName, "FLOAT:"+event.pricePaid, "INT:"+event.pricePromoPercentage, 
							"INT:"+event.purchaseLocation, "INT:"+event.quantityPromoId, event.storeCertificate, event.transactionId+"" };
				}
				else if(event.eventId == trialsEventId)
				{
					params = new String[] { "INT:"+event.trialsNumber };
				}
				else if(event.eventId == visitScreenEventId)
				{
					if(IGPConfig.isFreeVersion)
					{
						// Free Version
						if(SMS.isPaidVersion)
						{
							// paid version
							params = new String[] { SMS.trackingId, SMS.trackingCode,  "INT:"+event.screenFrom, "INT:"+event.screenTo };
						}
						else
						{
							params = new String[] { "N/A", "N/A", "INT:" + event.screenFrom , "INT:"+event.screenTo};
						}
					}
					else
					{
						params = new String[] { "INT:" + event.screenFrom , "INT:"+event.screenTo};
					}

				}
				else if(event.eventId == demographicsEventId)
				{
					params = new String[] { "INT:" + event.userAge,  "INT:" + event.userAgeGroup };
				}

				if(params != null)
				{
					Analytics.getInstance().addEvent(event.eventId, params);
				}
			}

		}
		catch(UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	// event ids and tracking state
	public static int iapPurchaseEventId = EventConfig.IAP_PURCHASE;
	public static int trialsEventId = EventConfig.TRIAL;
	public static int visitScreenEventId = EventConfig.VISIT_SCREEN;
	public static int demographicsEventId = EventConfig.DEMOGRAPHICS;
	private static int iapActionId = 204320;
	private static String clientIdDefault = "0";
	public static int quantityPromoId = EventConfig.QUANTITY_PROMO_2X;
	/**
	 * This field is static and is rewritten only when a promo price exists. A purchase without a
	 * promo therefore reports the value left by the last promo purchase, or 0 if there was none.
	 */
	private static int promoPercentage = 0 ;
	private static int pendingValue = 0;
	/**
	 * Holds the raw layout id or director state of the last mapped screen, not its screen id. It
	 * stays -1 until the first mapped screen arrives.
	 */
	private static int previousScreen = -1;

	/**
	 * Tracks the Age of the user.
	 */
	public static void trackUserAge(int age, int ageGroup)
	{

		TrackingEvent event = new TrackingEvent();
		event.eventId = demographicsEventId;

		event.userAge =  age;

		// Indexes 0, 1 and 2 become the EventConfig group ids. None of those ids is 0, 1 or 2, so
		// the sequential checks cannot chain. Any other value is sent unchanged.
		if(ageGroup == 0)
		{
			ageGroup = EventConfig.USER_AGE_GROUP_0_12;
		}
		if(ageGroup == 1)
		{
			ageGroup = EventConfig.USER_AGE_GROUP_13_17;
		}
		if(ageGroup== 2)
		{
			ageGroup = EventConfig.USER_AGE_GROUP_18;
		}

		event.userAgeGroup =  ageGroup;
		trackEvent(event);
	}
	private static void trackScreenVisit(int screen_from, int screen_to)
	{

		TrackingEvent event = new TrackingEvent();
		event.eventId = visitScreenEventId;

		event.screenFrom =  screen_from;
		event.screenTo = screen_to;

		trackEvent(event);

	}
	/**
	 * Returns the screen id paired with the key, or -1 when the key is absent. For example,
	 * R.layout.layout_main_menu gives 207845.
	 */
	private static int getScreenId(int layoutId)
	{
		int screenId = -1;

		for(int i=0; i< EventConfig.screenMap.length; i+=2)
		{
			if(EventConfig.screenMap[i] == layoutId)
			{
				screenId = EventConfig.screenMap[i+1];
				break;
			}
		}
		return screenId;
	}
	public static void trackTrial(int trialsNumber)
	{

		TrackingEvent event = new TrackingEvent();
		event.eventId = trialsEventId;
		event.trialsNumber =  trialsNumber;

		trackEvent(event);

	}

	/**
	 * Reports a move only when both ends are mapped, the ids differ, and the target is one of the
	 * SMS screens listed below. For example, layout_main_menu (207845) to layout_sms_buy_menu
	 * (205774) is sent, while layout_unlocked to layout_unlocked_silent maps both ends to 209745
	 * and is skipped.
	 */
	public static void onScreenChanged(int nextLayout)
	{
		int screen_to = getScreenId(nextLayout);
		int screen_from = getScreenId(previousScreen);

		// ignore the same transitions
		if(screen_to != screen_from)
		{
			// screens you want to track 
			if( screen_to == EventConfig.SMS_EVENT_SMS_PACK  
				|| screen_to == EventConfig.SMS_EVENT_SMS_SENDING
				|| screen_to == EventConfig.SMS_EVENT_BUY_CARRIER
				|| screen_to == EventConfig.SMS_EVENT_BUY_COUNTRY	
				|| screen_to == EventConfig.SMS_EVENT_SMS_SENT_SUCCESS
					|| (SMS.isPaidVersion
							&&
							screen_to == EventConfig.SMS_EVENT_CHECK_LEGALS)
				)
			{
				// When an end is unmapped, as on the first call before any screen has been
				// remembered, the values are logged through an exception that is built and caught
				// right here, and no event is sent.
				if(screen_from == -1 || screen_to == -1)
				{
					try
					{
						throw new Exception("SMSGLOT3 ERROR SCREEN INVALID: m_PrevisousScreen "+ previousScreen + " nextLayout "+nextLayout + " screen_form " + screen_from + " screen_to " + screen_to );
					}
					catch (Exception e)
					{
						
						Logger.logException(e);
					}
				}
				else
				{
					trackScreenVisit(screen_from, screen_to);
				}

			}
			
		}

		// store the previous screen only if it is a mapped screen
		if(isKnownScreen(nextLayout))
		{
			// Unmapped layouts leave this unchanged, so the next tracked move starts from the last
			// mapped screen.
			previousScreen = nextLayout;
		}

	}
	private static boolean isKnownScreen(int nextLayout)
	{
		boolean isKnown = false;
		for(int i=0; i< EventConfig.screenMap.length; i+=2)
		{
			if(EventConfig.screenMap[i] == nextLayout )
			{
				isKnown = true;
				break;
			}
		}
		
		return isKnown;
	}


	public static void trackPackPurchase()
	{
		TrackingEvent event = new TrackingEvent();

		event.eventId = iapPurchaseEventId;
		event.countryCode = c.b(c.aqU, "microedition.locale.usercountry");
		event.currencyCode = GameConfig.getString(16);

		event.iapAction = iapActionId;

		// Price paid
		event.pricePaid =  GameConfig.getPricePaid();

		// Transaction id
		if(Analytics.getInstance() != null)
		{
			// Without an Analytics instance no id is created, but trackEvent then sends nothing
			// either.
			event.transactionId = Analytics.getInstance().createTransactionId(clientIdDefault, GameConfig.getTransactionKey());
		}

		// store certificate
		event.storeCertificate = GameConfig.storeCertificate;

		// Pack purchased name
		event.packName = GameConfig.getPackageName();

		// quantity promo id
		event.quantityPromoId = quantityPromoId;
		
		// The percentage is 100 - promo*100/standard, truncated. For example, standard 10,00 and
		// promo 7,50 become 10.0 and 750, giving 100 - 75 = 25. Text that parseFloat still cannot
		// read throws NumberFormatException out of this method before anything is sent.
		if(GameConfig.hasPromoPrice)
		{
			String strPricePayedStandard = GameConfig.priceInfo.getStandardPrice().getFormatted(10);
			String strPricePayedOnSale = GameConfig.priceInfo.getPromoPrice().getFormatted(10);
			strPricePayedStandard = strPricePayedStandard.replace(",", ".");
			strPricePayedOnSale = strPricePayedOnSale.replace(",", ".");
			Logger.log( " formattedPriceStandard = "+strPricePayedStandard+"  formattedPricePromo "+ strPricePayedOnSale);
			// process the percentage
			if(strPricePayedOnSale != null)
			{
				float standardPrice = Float.parseFloat(strPricePayedStandard);
				float scaledPromoPrice = Float.parseFloat(strPricePayedOnSale) * 100;
					promoPercentage = (int) (100 - scaledPromoPrice / standardPrice );
			}
			
			Logger.log( " m_Price_Promo_Percentage = "+ promoPercentage);
		}

		event.pricePromoPercentage = promoPercentage;

		// Purchase Location/ where the purchase was made
		event.purchaseLocation = 0;


		trackEvent(event);	
		
				
	}
	
	
	public static void sendAnonymousId()
	{
		String fedAnonymousID = GameConfig.anonymousId;

		// A null anonymousId is concatenated as anonymous:null.
		Analytics.initialize(ClientInfo.getClientId(), GameConfig.getAnalyticsKey(), "anonymous:" + fedAnonymousID,EventConfig.eventConfig);
	} 
}
