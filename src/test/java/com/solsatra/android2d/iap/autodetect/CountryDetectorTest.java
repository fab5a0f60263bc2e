/*
 * Tests the country and operator detection that leads into the in-app purchase shop, the country
 * dialog it falls back to, and the purchase request and texts built once a product is chosen. It
 * runs under Robolectric, with the SIM set through the TelephonyManager shadow. setUp must run
 * first in each test, because IapController, OperatorSelection and CountryDetector keep their
 * state in static fields, which may carry one test's country, result or dialog into the next.
 * Helpers open the dialog and press its buttons while idling the main looper. products prepares
 * the catalog, selection, prices and texts that buildPurchaseRequest and TextResolver read.
 */
package com.solsatra.android2d.iap.autodetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsatra.android.LATAM.GloftKZ32.R;
import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.android2d.iap.IapController;
import com.solsatra.android2d.iap.utils.IapItem;
import com.solsatra.android2d.iap.utils.IapRequest;
import com.solsatra.android2d.iap.utils.IapUtils;
import com.solsatra.android2d.iap.utils.RmsStorage;
import com.solsatra.testing.MidletTestRunner;
import com.solsatra.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Properties;

import javax.microedition.midlet.c;

@RunWith(MidletTestRunner.class)
public class CountryDetectorTest
{
	private StartGame activity;

	@Before
	public void setUp() throws Exception
	{
		activity = TestApp.createActivity();
		c.aqU = new c();
		IapController.language = "EN";
		IapController.setResult(0);
		IapController.setErrorCode(0);
		OperatorSelection.selectionDisabled = false;
		// Without this an earlier choice would be reused:
		// theOperatorChosenInTheDialogIsKeptForTheNextDetection shows that a committed operator
		// survives into the next run.
		OperatorSelection.getInstance().setCountry("");
		OperatorSelection.getInstance().setOperator("");
		// Cleared so the wait in showDialog is not met by a dialog an earlier test left showing.
		CountryDetector.dialogPending = false;
		CountryDetector.countryDialog = null;
	}

	private void sim(String operator, String country)
	{
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
		shadowOf(tm).setSimCountryIso(country);
	}

	@Test
	public void simOperatorIsDetectedAndTheRequestBuilt()
	{
		// A full SIM operator code counts as platform detection, so one run reaches STATE_SHOP
		// with a Mexican request and Telcel selected, with no dialog.
		sim("334020", "mx");
		CountryDetector.runDetectionFlow();
		assertTrue(CountryDetector.isDetected());
		assertTrue(CountryDetector.isPlatformDetected());
		assertEquals(IapController.STATE_SHOP, IapController.getState());
		IapRequest request = IapController.getSession().request;
		assertEquals("MX", request.countryCode);
		assertEquals("Buy Cash", request.texts.get("tnc_title"));
		assertEquals("cash", IapController.getShop().cashKey);
		assertEquals("Telcel", OperatorSelection.getSelectedProduct().operatorName);
	}

	@Test
	public void catalogDetectionNeedsAChoiceOrFails()
	{
		// Without an operator code Brazil is still detected from its country, though not by
		// platform, and the shop opens.
		sim("", "br");
		CountryDetector.runDetectionFlow();
		assertTrue(CountryDetector.isDetected());
		assertFalse(CountryDetector.isPlatformDetected());
		assertEquals(IapController.STATE_SHOP, IapController.getState());

		sim("", "mx");
		// resetDetection and the emptied country make this run start over instead of keeping
		// Brazil; Mexico then stops undecided in state 4 with no error and both its operators
		// listed for a choice.
		CountryDetector.resetDetection();
		OperatorSelection.getInstance().setCountry("");
		CountryDetector.runDetectionFlow();
		assertFalse(CountryDetector.isDetected());
		assertEquals(4, IapController.getState());
		assertEquals(0, IapController.getErrorCode());
		assertEquals("Mexico", CountryDetector.getCurrentCountry());
		assertEquals("[Telcel, Movistar MX]", CountryDetector.getOperators().toString());

		// With selection disabled, the same undecided Mexico case ends the flow instead, in state
		// 11 with error -6.
		OperatorSelection.selectionDisabled = true;
		CountryDetector.runDetectionFlow();
		assertEquals(11, IapController.getState());
		assertEquals(-6, IapController.getErrorCode());
	}

	/**
	 * Reaches the undecided Mexico state, opens the dialog and polls with the main looper running,
	 * because the dialog may show only after queued work runs.
	 */
	private void showDialog() throws Exception
	{
		sim("", "mx");
		CountryDetector.runDetectionFlow();
		CountryDetector.showCountryDialog();
		assertTrue(TestApp.waitFor(() -> CountryDetector.countryDialog != null && CountryDetector.countryDialog.isShowing()));
	}

	private void click(int id)
	{
		((Button) CountryDetector.countryDialog.findViewById(id)).performClick();
		// Idling lets the work the click posts to the main looper run before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogChoiceCommitsTheOperatorAndContinues() throws Exception
	{
		showDialog();
		assertEquals("Country", ((TextView) CountryDetector.countryDialog.findViewById(R.id.tvCountry)).getText().toString());
		Spinner countries = CountryDetector.countrySpinner;
		assertEquals("Mexico", countries.getSelectedItem());
		// Picking Brazil refills the operator spinner on the main looper; after the idle, Vivo is
		// selected.
		countries.setSelection(CountryDetector.getCountries().indexOf("Brazil"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Vivo", CountryDetector.operatorSpinner.getSelectedItem());

		// OK commits Brazil and Vivo, closes the dialog and carries the flow on to the shop with a
		// BR request.
		click(R.id.cs_btn_autodetect_country_ok);
		assertFalse(CountryDetector.countryDialog.isShowing());
		assertTrue(CountryDetector.isDetected());
		assertEquals(IapController.STATE_SHOP, IapController.getState());
		assertEquals("BR", IapController.getSession().request.countryCode);
	}

	@Test
	public void theOperatorChosenInTheDialogIsKeptForTheNextDetection() throws Exception
	{
		showDialog();
		CountryDetector.operatorSpinner.setSelection(CountryDetector.getOperators().indexOf("Movistar MX"));
		shadowOf(Looper.getMainLooper()).idle();
		click(R.id.cs_btn_autodetect_country_ok);
		assertEquals(IapController.STATE_SHOP, IapController.getState());

		// The result is reset as in setUp; the second run then goes to the shop with no dialog and
		// keeps Movistar MX.
		IapController.setResult(0);
		CountryDetector.runDetectionFlow();
		assertEquals(IapController.STATE_SHOP, IapController.getState());
		assertEquals("Movistar MX", OperatorSelection.getSelectedProduct().operatorName);
	}

	@Test
	public void cancelBackAndAFailedOkEndTheFlow() throws Exception
	{
		showDialog();
		// Cancel ends the flow in state 11 with error -13 and forgets the current country.
		click(R.id.cs_btn_autodetect_country_cancel);
		assertEquals(11, IapController.getState());
		assertEquals(-13, IapController.getErrorCode());
		assertNull(CountryDetector.getCurrentCountry());

		showDialog();
		// A key other than back is not consumed and the dialog stays up; releasing back ends the
		// flow like cancel, with error -13, and clears dialogPending.
		assertFalse(CountryDetector.countryDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(CountryDetector.countryDialog.isShowing());
		CountryDetector.countryDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(-13, IapController.getErrorCode());
		assertFalse(CountryDetector.dialogPending);

		showDialog();
		// An emptied operator spinner leaves OK nothing to commit, so the flow ends with error -17
		// instead of reaching the shop.
		CountryDetector.fillSpinner(CountryDetector.operatorSpinner, new ArrayList<String>());
		click(R.id.cs_btn_autodetect_country_ok);
		assertEquals(11, IapController.getState());
		assertEquals(-17, IapController.getErrorCode());
	}

	/**
	 * Loads the catalog, selects the country and then the operator, and only then prepares prices
	 * and the text table; returns the products offered for that selection.
	 */
	private static ArrayList<Product> products(String country, String operator)
	{
		ItemCatalog.load();
		OperatorSelection.getInstance().selectCountry(country);
		OperatorSelection.getInstance().selectOperator(operator);
		PriceFormatter.init();
		TextResolver.loadTextTable(true);
		return OperatorSelection.getInstance().getProducts();
	}

	@Test
	public void requestHasItemsPerProductAndTypeAndPlatformIdInOrder() throws Exception
	{
		// Items are listed per product, then per type, as the ids show. Item 2, cash_l, carries
		// amount 500 and a confirm text priced at $59 MXN. With nothing stored, the platform id is
		// 6700.
		IapRequest request = CountryDetector.buildPurchaseRequest(products("Mexico", "Telcel"));
		ArrayList<String> ids = new ArrayList<String>();
		for (IapItem item : request.items)
			ids.add(item.getId());
		assertEquals("[cash_s, coin_s, cash_l, cash_s, coin_s]", ids.toString());
		assertEquals("500", request.items.get(2).params.get("amount"));
		assertEquals("Buy Cash for $59 MXN?", request.items.get(2).billing.confirmText);
		assertEquals("6700", request.platformId);

		// A platform id saved under k_IAPSaveUpdatePlatformIdRMSName takes precedence; once that
		// is empty and c's static properties field holds an empty Properties, 6686 comes out
		// instead.
		RmsStorage.write(activity.getString(R.string.k_IAPSaveUpdatePlatformIdRMSName), "7100");
		assertEquals("7100", CountryDetector.buildPurchaseRequest(products("Mexico", "Telcel")).platformId);
		RmsStorage.write(activity.getString(R.string.k_IAPSaveUpdatePlatformIdRMSName), "");
		TestApp.setStatic(c.class, "properties", new Properties());
		assertEquals("6686", CountryDetector.buildPurchaseRequest(products("Mexico", "Telcel")).platformId);
		TestApp.setStatic(c.class, "properties", null);
	}

	@Test
	public void flow17ConfirmTextIsSplitIntoTwoLines()
	{
		// Spanish texts for a flow-17 product of Spain's Movistar put the confirm text on two
		// lines and bill over HTTP.
		IapController.language = "ES";
		IapRequest request = CountryDetector.buildPurchaseRequest(products("Spain", "Movistar"));
		IapItem cash = request.items.get(0);
		assertEquals("Confirmar compra", cash.billing.firstLine);
		assertEquals("de Dinero por 3 EUR", cash.billing.secondLine);
		assertEquals(Product.BILLING_HTTP, cash.billingType);
	}

	@Test
	public void textsFallBackByLanguageAndTextSet()
	{
		Product p = products("Mexico", "Telcel").get(0);
		// formatText takes a product, a text type, an item key and a language. DE gives the
		// English text, ES has its own, AR gets the English confirm text for type 1, and type 4 in
		// PL ends with the product's short code.
		assertEquals("Buy Cash", TextResolver.formatText(p, 0, "cash", "DE"));
		assertEquals("Comprar Dinero", TextResolver.formatText(p, 0, "cash", "ES"));
		assertEquals("Buy Cash for $15 MXN?", TextResolver.formatText(p, 1, "cash", "AR"));
		assertEquals("AR \u0646\u0642\u0648\u062f", TextResolver.formatText(p, 0, "cash", "ARM"));
		assertEquals("PL pending " + p.shortCode, TextResolver.formatText(p, 4, "cash", "PL"));
		assertEquals("Each message costs $15 MXN." + System.getProperty("line.separator") + "Taxes included.", TextResolver.getText(p, 5));

		// textId picks the text set. Set 20 gives its PL confirm text even when EN is asked, while
		// its type 0 still gives the English text; set 27 gives the TH confirm, and set 15 gives a
		// Portuguese type 6.
		p.textId = 20;
		assertEquals("PL confirm Got\u00f3wka $15 MXN", TextResolver.formatText(p, 1, "cash", "EN"));
		assertEquals("Buy Cash", TextResolver.formatText(p, 0, "cash", "EN"));
		p.textId = 27;
		assertEquals("TH confirm Cash", TextResolver.formatText(p, 1, "cash", "EN"));
		p.textId = 15;
		assertEquals("Comprar Dinheiro por $15 MXN?", TextResolver.formatText(p, 6, "cash", "PT"));
	}

	@Test
	public void everyTextSetInTheTableHasItsTexts() throws Exception
	{
		Product p = products("Mexico", "Telcel").get(0);
		// Checks every line of flow_texts.txt whose key before the first ';' is digits, an
		// underscore and capitals: for that set id and language, all eight types 0 to 7 must give
		// a non-empty text.
		String table = new String(IapUtils.readFile(IapController.resolvePath("flow_texts.txt")), "UTF-8");
		for (String line : table.split("\n"))
		{
			String set = line.substring(0, line.indexOf(';'));
			if (!set.matches("\\d+_[A-Z]+"))
				continue;
			p.textId = Integer.parseInt(set.substring(0, set.indexOf('_')));
			for (int type = 0; type < 8; type++)
				assertNotEquals(set + " type " + type, "", TextResolver.formatText(p, type, "cash", set.substring(set.indexOf('_') + 1)));
		}
	}

	private static Product product(String dial, String iso, String operator, String transport, int flow)
	{
		// Only the country codes, operator name, transport and flow id are set; resolveOperatorId
		// gets its result from these alone in the cases below.
		Product p = new Product();
		p.country = new Product.Country();
		p.country.dialCode = dial;
		p.country.isoCode = iso;
		p.operatorName = operator;
		p.transport = transport;
		p.flowId = flow;
		return p;
	}

	@Test
	public void operatorIdsFollowCountryOperatorAndTransport()
	{
		// The id turns on country, operator, transport and flow. Movistar in Spain gives 17 over
		// HTTP with flow 17 but 13 with flow 1, Orange there gives 0, and a null operator name in
		// Mexico still gives 8.
		assertEquals(20, TextResolver.resolveOperatorId(product("48", "PL", "Play", "SMS", 1)));
		assertEquals(3, TextResolver.resolveOperatorId(product("90", "TR", "Open Market", "SMS", 1)));
		assertEquals(17, TextResolver.resolveOperatorId(product("34", "ES", "Movistar", "HTTP", 17)));
		assertEquals(13, TextResolver.resolveOperatorId(product("34", "ES", "Movistar", "HTTP", 1)));
		assertEquals(0, TextResolver.resolveOperatorId(product("34", "ES", "Orange", "SMS", 1)));
		assertEquals(37, TextResolver.resolveOperatorId(product("961", "LB", "Alfa", "SMS", 1)));
		assertEquals(8, TextResolver.resolveOperatorId(product("52", "MX", null, "SMS", 1)));
	}
}
