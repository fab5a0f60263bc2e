/*
 * Runs a background loop that takes stored event packages from three slots of a shared store and
 * posts them over a connection, one package at a time. A state machine in run first builds the
 * connection, then picks the next slot in the order 1, 0, 2, then pumps the connection while a
 * package is in flight, and onResponse moves the state back. Before posting, sendMessage cuts a
 * package down to its leading events that share the first event's version, capped at maxEvents,
 * and records the slot and cut point in pendingSlot and eventOffset. fixPendingMessage later uses
 * those two fields to keep only the unsent tail in that slot. Slot 2 is never posted: its events
 * are merged by matching parameters and pushed back onto the context's event queue.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.os.SystemClock;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventSender extends SenderBase implements Runnable {
	
	/**
	 * States of run's loop: INIT builds the connection, NEXTMSG looks for a slot to send, and
	 * PROCESSING pumps the connection until onResponse leaves it.
	 */
	private static final int STATE_NEXTMSG = 1;
	private static final int STATE_INIT = 0;
	private static final int STATE_PROCESSING = 2;
	
	private Thread thread = null;
	private GameContext context;
	private boolean finished;
	private int state = STATE_INIT;
	private SyncedDataStore messageStore;
	private Message currentMessage;
	private Connection connection;
	/**
	 * False until the first slot-2 pass finishes; until then, events still below their batch size
	 * are promoted to normal events instead of being appended back.
	 */
	protected boolean batchSent = false;
	/**
	 * Failed responses in a row; reset on success and when it reaches maxRetries.
	 */
	private int retryCount = 0;
	/**
	 * Slot of the package in flight, or -1 when none; fixPendingMessage reads it and resets it.
	 */
	private int pendingSlot = -1;
	/**
	 * Uuid of the package in flight, passed to every logError call; "N/A" before the first send
	 * and empty after a success.
	 */
	private String packageUuid = "N/A";
	/**
	 * Index of the first event whose version differs from event 0's, as returned by
	 * findFirstMismatch; -1 when every event matches or nothing is pending.
	 */
	private int eventOffset = -1;
	/**
	 * Pause set by setSendDelay; delayStart uses elapsedRealtime, so changes to the wall clock do
	 * not shorten or stretch it.
	 */
	private int delaySeconds = 0;
	private long delayStart;

	
	EventSender(GameContext context) {
		this.context = context;
		this.messageStore = SyncedDataStore.getInstance();
		finished = false;
		state = STATE_INIT;
	}
	

	/**
	 * Returns the package in a slot, or null. A slot that yields no package, or a package with
	 * zero events, is cleared. When context.saveTime is not positive, it returns null and leaves
	 * the store untouched.
	 */
	private Message loadMessage(int slot) {
		Message message = null;
		
		if (context.saveTime <= 0) {
			Logger.warn("AttempToCreateMessageFromSaveFile NULLLLLLLLLLLLLLLLLL");
		}
		else {
			message = this.messageStore.loadAsyncSlot(slot);
			if (message != null) {
				int eventCount = message.getEventCount();
				if (eventCount <= 0) {
					this.messageStore.clearAsync(slot);
					message = null;
				} else {
					Logger.log("MSG Created \n" + message, 1);
				}
			}
			else {
				this.messageStore.clearAsync(slot);
			}
		}
		
		return message;
	}
	
	/**
	 * Writes the pending slot's package to a file named after the status code and a seconds
	 * timestamp. The package is first cut to its first maxEvents events, the same cap sendMessage
	 * applies. It does nothing when no slot is pending.
	 */
	private void saveRefused(int statusCode){
		if (pendingSlot != -1) {
			Message message = this.messageStore.loadAsyncSlot(pendingSlot);
			if (message != null) {
				try{
					JSONArray events = message.data.getJSONArray("events");
					int numEvents = events.length();
					if (numEvents > maxEvents) {
						JSONArray newEvents = new JSONArray();
						for (int i = 0; i < maxEvents; i++) {
							Object current = events.get(i);
							newEvents.put(current);
						}
						message.data.remove("events");
						message.data.put("events", newEvents);
					}
					Logger.saveFile("Refused_"+statusCode+"_"+currentTimestamp()+".bin", message.toString());
				} catch (Exception e){
					Logger.logException(e);
				}
			}
		}
	}
	
	/**
	 * Returns 0 for any text that is not a whole integer, so 0 also means "no code"; for example
	 * "996 Rejected" gives 0 here.
	 */
	private static int parseStatus(String status) {
		int code = 0;
		try { code = Integer.parseInt(status); }
		catch(Exception e) { Logger.error(""+e.getMessage()); }
		return code;
	}
	
	/**
	 * Event 0 is the reference, so the scan starts at index 1. It returns the first index whose
	 * data.ver differs or cannot be read, else -1. For versions [a, a, b, a] it returns 2, and a
	 * one-event array returns -1.
	 */
	private static int findFirstMismatch(JSONArray events, String targetVer) {
		int count = events.length();
		for (int i = 1; i < count; i++) {
			String temp = null;
			try { temp = events.getJSONObject(i).getJSONObject("data").getString("ver"); }
			catch (JSONException e) {
				Logger.warn("[Network]: (!) CheckGameVersion: Exception catched");
				return i;
			}
			if (temp.compareTo(targetVer) != 0) return i;
		}
		return -1;
	}
	
	private static String currentTimestamp() {
		return ""+(System.currentTimeMillis() / 1000);
	}
	
	/**
	 * Drops from the stored slot the events that the last send carried. If eventOffset is
	 * 1..maxEvents, the send stopped at the version change, so events from eventOffset on are
	 * kept. Otherwise the send carried the first maxEvents events, so only the rest are kept. With
	 * 120 events and maxEvents 50, a cut at 30 keeps the 90 events from index 30, and no cut keeps
	 * events 50–119. An offset above maxEvents takes the second branch, which matches the cap
	 * sendMessage applies after the cut.
	 */
	private void fixPendingMessage(){
		if (pendingSlot != -1) {
			Message message = this.messageStore.loadAsyncSlot(pendingSlot);
			if (message != null) {
				try{
					JSONArray events = message.data.getJSONArray("events");
					int numEvents = events.length();
					
					// Keep the events that were split off by version and refresh the header fields
					if (eventOffset > 0 && eventOffset <= maxEvents) {
						JSONArray eventsMod = new JSONArray();
						for (int i=this.eventOffset;i<numEvents;i++){
							Object current = events.get(i);
							eventsMod.put(current);
						}
						message.data.remove("events");
						message.data.put("events", eventsMod);
						
						
						try {
							JSONArray events2 = message.data.getJSONArray("events");
							// Each retained event gets its own uuid only if it lacks one.
							for (int i = 0; i < events2.length(); i++) {
								JSONObject e = (JSONObject) events2.get(i);
								if (!e.has("uuid")) e.put("uuid", UUID.randomUUID().toString());
							}
						} catch (Exception jsonex) {
							Logger.logException(jsonex);
						}
						
						// The header is completed only where fields are absent, except that udid
						// is always dropped and a non-empty proto_ver always overwrites the old
						// one.
						if (message.data.has("udid")) {
							message.data.remove("udid");
						}
						if (!message.data.has("glot_rev")) {
							message.data.put("glot_rev", "314");
						}
						if (!message.data.has("ver")) {
							message.data.put("ver", GameContext.getGameVersion());
						}
						if (!message.data.has("platform")) {
							message.data.put("platform", "android");
						}
						
						if (!message.data.has("uuid")) {
							message.data.put("uuid", UUID.randomUUID().toString());
						}
						
						
						
						try{
							String protoVer = context.getProtoVer();
							if (protoVer != null && !protoVer.equals("")){
								message.data.put("proto_ver", protoVer);
							}
						} catch (JSONException e){
						}
						
						// Device identifiers are stored through Encoder.encode; null or empty
						// values are skipped, and a failed put is ignored.
						if (!message.data.has("imei")) {
							try{
								String imei = context.getImei();
								if (imei != null && !imei.equals("")){
									message.data.put("imei", Encoder.encode(imei));
								}
							} catch (JSONException e){
							}
						}
						if (!message.data.has("aid")) {
							try{
								String aid = context.getAid();
								if (aid != null && !aid.equals("")){
									message.data.put("aid", Encoder.encode(aid));
								}
							} catch (JSONException e){
							}
						}
						if (!message.data.has("client_id")) {
							try{
								String clientId = context.getClientId();
								if (clientId != null && !clientId.equals("")){
									message.data.put("client_id", Encoder.encode(clientId));
								}
							} catch (JSONException e){
							}
						}
						if (!message.data.has("sn")) {
							try{
								String sn = context.getSn();
								if (sn != null && !sn.equals("")){
									message.data.put("sn", Encoder.encode(sn));
								}
							} catch (JSONException e){
							}
						}
						
						// Written back so that the next send from this slot starts at the retained
						// events.
						messageStore.saveAsyncSlot(message, pendingSlot);
					}
					
					else {
						// No cut inside the cap: keep what lies past the first maxEvents, or clear
						// the slot when the send took everything.
						if (numEvents > maxEvents) {
							JSONArray newEvents = new JSONArray();
							for (int i = maxEvents; i < numEvents; i++) {
								Object current = events.get(i);
								newEvents.put(current);
							}
							message.data.remove("events");
							message.data.put("events", newEvents);
							messageStore.saveAsyncSlot(message, pendingSlot);
						} 
						else {
							messageStore.clearAsync(pendingSlot);
						}												 
					}
					
				} catch (Exception e){
					Logger.logException(e);
				}
			}
			else {
				// A slot with no loadable package is cleared outright.
				this.messageStore.clearAsync(pendingSlot);
			}
			// Reset so that a later response cannot act on a slot that has already been settled.
			pendingSlot = -1;
			eventOffset = -1;
		}
	}
	
	/**
	 * Stamps ts and ts_local, and adds the fed token and gdid when they are absent. It then cuts
	 * the events and posts the message's JSON on the connection. A null message is only logged and
	 * posts nothing.
	 */
	private void sendMessage(Message msg, int msgFileNo) {
		if (msg == null) {
			Logger.error("!!!!!!!!!!! ERROR !!!!!!!! message NULL");
		}
		else {
			String ts = currentTimestamp();
			String ts_local = GameContext.getLocalTimestamp();
			
			try {
				// Both timestamps are stored as integers of whole seconds.
				msg.data.put( "ts", Integer.parseInt(ts));
				msg.data.put( "ts_local", Integer.parseInt(ts_local));
				packageUuid = msg.getUuid();
			}
			catch (JSONException e) {
			}
			
			// The fed token is added only when fed is enabled and the context returns a non-empty
			// token.
			if (!msg.data.has("fed_access_token") && GameContext.isFedEnabled()) {
				try{
					String token = context.getFedAccessToken();
					if (token != null && !token.equals("")){
						msg.data.put("fed_access_token", Encoder.encode(token));
					}
				} catch (JSONException e){
				}
			}
			if (!msg.data.has("gdid")) {
				try{
					String gdid = context.getGdid();
					if (gdid != null && !gdid.equals("")){
						msg.data.put("gdid", Encoder.encode(gdid));
					}
				} catch (JSONException e){
				}
			}
			
			try {
				JSONArray events = msg.data.getJSONArray("events");
				try {
					// Only the leading events sharing the first event's game version go in this package
					eventOffset = findFirstMismatch(events, events.getJSONObject(0).getJSONObject("data").getString("ver"));
					// Header fields are filled in only when a version cut happened; with
					// eventOffset -1 the package keeps its stored header. For versions [a, a, b]
					// the offset is 2, so two events are posted.
					if (eventOffset > 0) {
						JSONArray eventsMod = new JSONArray();
						for (int i=0;i<eventOffset;i++) {
							eventsMod.put(events.get(i));
						}
						msg.data.remove("events");
						msg.data.put("events", eventsMod);
						
						try {
							JSONArray events2 = msg.data.getJSONArray("events");
							for (int i = 0; i < events2.length(); i++) {
								JSONObject e = (JSONObject) events2.get(i);
								if (!e.has("uuid")) e.put("uuid", UUID.randomUUID().toString());
							}
						} catch (Exception jsonex) {
							Logger.logException(jsonex);
						}
						
						
						if (msg.data.has("udid")) {
							msg.data.remove("udid");
						}
						if (!msg.data.has("glot_rev")) {
							msg.data.put("glot_rev", "314");
						}
						if (!msg.data.has("ver")) {
							msg.data.put("ver", GameContext.getGameVersion());
						}
						if (!msg.data.has("platform")) {
							msg.data.put("platform", "android");
						}
						if (!msg.data.has("uuid")) {
							msg.data.put("uuid", UUID.randomUUID().toString());
							// packageUuid is refreshed so that error logs name the uuid just
							// created.
							packageUuid = msg.getUuid();
						}
						
						try {
							String protoVer = context.getProtoVer();
							if (protoVer != null && !protoVer.equals("")){
								msg.data.put("proto_ver", protoVer);
							}
						} catch (JSONException e){
						}
						if (!msg.data.has("imei")) {
							try{
								String imei = context.getImei();
								if (imei != null && !imei.equals("")){
									msg.data.put("imei", Encoder.encode(imei));
								}
							} catch (JSONException e){
							}
						}
						if (!msg.data.has("aid")) {
							try{
								String aid = context.getAid();
								if (aid != null && !aid.equals("")){
									msg.data.put("aid", Encoder.encode(aid));
								}
							} catch (JSONException e){
							}
						}
						if (!msg.data.has("client_id")){
							try{
								String clientId = context.getClientId();
								if (clientId != null && !clientId.equals("")){
									msg.data.put("client_id", Encoder.encode(clientId));
								}
							} catch (JSONException e){
							}
						}
						if (!msg.data.has("sn")) {
							try{
								String sn = context.getSn();
								if (sn != null && !sn.equals("")){
									msg.data.put("sn", Encoder.encode(sn));
								}
							} catch (JSONException e){
							}
						}
					}
				} catch (JSONException e){
					Logger.warn("[Network]: (!) Exception catched when getting game version");
					Logger.logException(e);
				}
				// Re-read because the cut replaced the array. The array is then capped: 120 events
				// with maxEvents 50 posts events 0–49.
				events = msg.data.getJSONArray("events");
				if (events.length() > maxEvents) {
					JSONArray newEvents = new JSONArray();
					for (int i = 0; i < maxEvents; i++) {
						Object current = events.get(i);
						newEvents.put(current);
					}
					msg.data.remove("events");
					msg.data.put("events", newEvents);
				}
			} catch (Exception jsonex) {
				Logger.logException(jsonex);
			}

			
			// Set before execute so that the response handling already knows which slot to fix.
			pendingSlot = msgFileNo;
			connection.execute(msg.data.toString());
		}
	}
	
	/**
	 * run's NEXTMSG case then sends nothing until more than the given whole seconds have passed.
	 * For example, 5 lets sending resume once elapsed/1000 reaches 6. A value of 0 or less means
	 * no delay.
	 */
	protected final void setSendDelay(int seconds) {
		delaySeconds = seconds;
		delayStart = SystemClock.elapsedRealtime();
		Logger.warn("[Network]: (!) ETS has delayed sending for "+delaySeconds+" second(s).");
	}
	
	/**
	 * Ends any earlier thread and waits for it, so two run loops never share this state.
	 */
	public final void startSending() {
		if (thread != null) {
			finished = true;
			try { thread.join();} catch (Exception ex) {}
		}
		
		// Cleared after the join so that the new loop does not exit at once.
		finished = false;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Also clears context.sendingEnabled, so a loop started later stays idle in NEXTMSG until that
	 * flag is set again. The loop checks finished after each wait of at most 50 ms, so the join
	 * returns once the current step ends.
	 */
	final void stopSending() {
		Logger.log("[Network] FinishNetwork called", 1);
		finished = true;
		context.sendingEnabled = false;
		
		if (thread != null) {
			try { thread.join();} catch (Exception ex) {}
		}
		
		thread = null;
	}
	
	
	protected final String getPackageUuid(){
		return packageUuid;
	}
	
	/**
	 * On success, the sent events are removed from their slot, state is saved, and the next
	 * package is sought. On failure, state goes back to NEXTMSG, which reloads a slot and sends
	 * again, until maxRetries failures in a row. On the last failure the response is read as a
	 * status code. Codes that call fixPendingMessage drop the sent events, while 990, 991, 994,
	 * 995 and 999 leave them for later sends. A null response skips the code handling.
	 */
	protected final void onResponse(String response, boolean success) {
		if (success) {
			retryCount = 0;
			fixPendingMessage();
			currentMessage = null;
			this.context.saveState();
			state = STATE_NEXTMSG;
			Logger.warn("Reponse: "+response+" for package UUID: "+packageUuid);
			packageUuid = "";
		}
		else {
			retryCount++;
			if (retryCount < maxRetries){
				state = STATE_NEXTMSG;
			}else{
				Logger.error("SEND MESSAGE FAILD");
				retryCount = 0;
				int statusCode = 0;
				if (response != null){
					statusCode = parseStatus(response);
					
					// When the whole text is not numeric, its first three characters are tried:
					// "996 Rejected" gives 996. A response of exactly "0" stays 0.
					if (statusCode == 0 && !response.equals("0") && response.length() > 3){
						statusCode = parseStatus(response.substring(0, 3));
					}
					if (statusCode == 0) {
						context.logError(1407, "[Network]: (!) Received non-numeric HTTP status code! Code was: "+response, packageUuid);
					}
					
					
					switch (statusCode){
					case 989:
						context.logError(989, "[Network]: (!) ETS - Invalid protocol!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						break;
					case 990:
						context.logError(990, "[Network]: (!) ETS - GGI/Version rejected by admin!", packageUuid);
						break;
					case 991:
						context.logError(991, "[Network]: (!) ETS - GGI/Version blocked by admin! Stop sending!", packageUuid);
						context.blocked = true;
						context.eraseOnBlock = false;
						break;
					case 992:
						context.logError(992, "[Network]: (!) ETS - GGI/Version blocked by admin! Stop sending, erase from device!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						context.blocked = true;
						context.eraseOnBlock = false;
						break;
					case 993:
						context.logError(993, "[Network]: (!) ETS - GGI/Version blocked by admin! Disable tracking, stop, erase!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						context.blocked = true;
						context.eraseOnBlock = true;
						break;
					case 994:
						context.logError(994, "[Network]: (!) ETS - Server is shutting down, retrying sending", packageUuid);
						break;
					case 995:
						context.logError(995, "[Network]: (!) ETS - Batch storage refused, retrying sending", packageUuid);
						break;
					case 996:
						context.logError(996, "[Network]: (!) ETS - Rejected the events!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						break;
					case 997:
						context.logError(997, "[Network]: (!) ETS - Rejected the package!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						break;
					case 998:
						context.logError(998, "[Network]: (!) ETS - Rejected the headers!", packageUuid);
						saveRefused(statusCode);
						fixPendingMessage();
						break;
					case 999:
						context.logError(999, "[Network]: (!) ETS - Time has expired!", packageUuid);
						break;
					// Any other code, 0 included, blocks sending and drops the events that were
					// sent.
					default:
						context.logError(1500, "[Network]: (!) Received unknown status code! Code was: "+statusCode, packageUuid);
						context.blocked = true;
						context.eraseOnBlock = false;
						fixPendingMessage();
						break;
					}
				}
				
				currentMessage = null;
				this.context.saveState();
				state = STATE_NEXTMSG;
				// Ends in INIT so that run builds a new Connection on its next pass.
				state = STATE_INIT;
				this.context.saveState();
			}
		}
	}
	
	@Override
	public final void run() {
		while (!finished) {
			try {
				synchronized (this) { wait(50); }
			} catch (Exception ex) {}

			if (finished)
				break;
			
			switch (state) {
				case STATE_INIT:
					// A connection is built only while the context is enabled and ggi is not "0";
					// otherwise the loop stays in INIT.
					if (context.enabled && context.ggi.compareTo("0") != 0) {
						connection = new Connection(context.ggi);
						connection.listener = this;
						connection.context = context;
						state = STATE_NEXTMSG;
					}
					break;
				
				case STATE_NEXTMSG:
					// Sending waits for sendingEnabled, isReady and any pending delay.
					if (context.sendingEnabled && context.isReady()) {
						boolean mustDelay = delaySeconds > 0;
						if (delaySeconds <= 0){
							mustDelay = false;
						} else{
							long temp = SystemClock.elapsedRealtime() - delayStart;
							temp /= 1000;
							if (temp > delaySeconds) {
								delaySeconds = 0;
								mustDelay = false;
							}
						}
						if (!mustDelay) {
							// Slot 1 has priority over slot 0. After a send, continue starts the
							// next pass directly in PROCESSING.
							if (messageStore.hasValidAsyncSlot(1)) {
								currentMessage = loadMessage(1);
								if (currentMessage != null) {
									sendMessage(currentMessage, 1);
									context.saveState();
									state = STATE_PROCESSING;
									continue;
								}
							}
							
							if (messageStore.hasValidAsyncSlot(0)){
								currentMessage = loadMessage(0);
								if (currentMessage != null) {
									sendMessage(currentMessage, 0);
									context.saveState();
									state = STATE_PROCESSING;
									continue;
								}
							}
							
							

							// Slot 2 holds batch events and is not posted. Its events are merged
							// and re-queued, and then the slot is cleared.
							if (messageStore.hasValidAsyncSlot(2)) {
								currentMessage = loadMessage(2);
								if (currentMessage != null) {
									
									
									try {
										JSONArray events_list = currentMessage.data.getJSONArray("events");
										int batchedQueued = 0;
										if (events_list.length() > 0) {
											
											
											for (int i = 0; i < events_list.length(); i++) {
												// For each event, read its batch_size and whether
												// any of its params carries "batching".
												int event_id = ((JSONObject)events_list.get(i)).getInt("type");
												
												JSONObject event_conf = context.eventConfig.getJSONObject(""+event_id);
												
												int batchSize = event_conf.getInt("batch_size");
												
												JSONArray params = event_conf.getJSONArray("params");
												int len = params.length();
												boolean hasBatching = false;
												for (int p=0;p<len;p++){
													JSONObject param = params.getJSONObject(p);
													if (param.has("batching")){
														hasBatching = true;
														break;
													}
												}
												
												boolean try_consolidate = true;
												
												// While the count is below batch_size, the first
												// later event of the same type whose non-batching
												// params are equal is merged into it. Counts and
												// batching params are added, the later event is
												// removed, and the search repeats. For example, type
												// 7 events with counts 2 and 3 and batch_size 10
												// become one event with count 5, which stays below
												// the size and is left for the second loop.
												while (try_consolidate) {
													JSONObject data_current_evt = ((JSONObject)events_list.get(i)).getJSONObject("data");
													
													if (!context.ignoreBatching && data_current_evt.getInt("count") < batchSize) {
														boolean changed = false;
														for (int j = i+1; j < events_list.length(); j++) {
															if (((JSONObject)events_list.get(j)).getInt("type") == event_id) {
																
																boolean matches = true;
																//check against params to determine if we can combine the mathces
																JSONObject data_new_evt = ((JSONObject)events_list.get(j)).getJSONObject("data");
																
																for (int k=0;k<len;k++) {
																	JSONObject param = params.getJSONObject(k);
																	String p = param.getString("p");
																	if (param.has("batching")){
																		continue;
																	}
																	if (!data_new_evt.get(p).equals(data_current_evt.get(p))){
																		matches = false;
																		break;
																	}
																}
																
																if (matches == true) {
																	//fix counter
																	data_current_evt.put("count", data_new_evt.getInt("count") + data_current_evt.getInt("count"));
																	if (hasBatching){
																		for (int k=0;k<len;k++) {
																			JSONObject param = params.getJSONObject(k);
																			String p = param.getString("p");
																			if (param.has("batching")){
																				data_current_evt.put(p, data_new_evt.getInt(p) + data_current_evt.getInt(p));
																			}
																		}
																	}
																	events_list = Logger.removeAt(events_list, j);
																	changed = true;
																	break;
																}
															}
														}
														
														if (!changed) {
															try_consolidate = false;
														}else {
															try_consolidate = true;
														}
														continue;
													}
													
													// Reached its batch size (or batching is ignored): promote it
													JSONObject evt_data = ((JSONObject)events_list.get(i)).getJSONObject("data");
													// With batching params, count moves into count_sb
													// and count becomes 1; otherwise count_sb is 1 and
													// count is kept.
													if (hasBatching){
														evt_data.put("count_sb", evt_data.getInt("count"));
														evt_data.put("count", 1);
													}else{
														evt_data.put("count_sb", 1);
													}
													
													
													//*Promotion time for event!
													QueuedEvent evt = new QueuedEvent();
													evt.type = 0;
													evt.id = event_id;
													evt.data = (JSONObject)events_list.get(i);
													evt.data.put("token", context.getToken());
													String ts = ""+context.getTimestamp();
													String ts_local = ""+context.getLocalTimestamp();
													evt.data.put( "ts", Integer.parseInt(ts));
													evt.data.put( "ts_local", Integer.parseInt(ts_local));
													
													context.eventQueue.enqueue(evt, false);
													context.saveState();
													Logger.log("Promoted batch event "+event_id+" to normal events:"+evt.toString(), 1);
													// i is stepped back so that the element shifted into
													// slot i is not skipped.
													events_list = Logger.removeAt(events_list, i);
													i--;
													batchedQueued++;
													try_consolidate = false;
												}
											}
											
											
											
											// Events still below their batch size: on the first
											// pass they are promoted just like full ones, and on
											// later passes they are queued back as type 2 with
											// enqueue(evt, true).
											for (int i = 0; i < events_list.length(); i++) {
												int event_id = ((JSONObject)events_list.get(i)).getInt("type");
												
												QueuedEvent evt = new QueuedEvent();
												evt.type = 2;
												evt.id = event_id;
												
												if (!batchSent) {
													JSONObject event_conf = context.eventConfig.getJSONObject(""+event_id);
													JSONArray params = event_conf.getJSONArray("params");
													int len = params.length();
													boolean hasBatching = false;
													for (int p=0;p<len;p++){
														JSONObject param = params.getJSONObject(p);
														if (param.has("batching")){
															hasBatching = true;
															break;
														}
													}
													JSONObject evt_data = ((JSONObject)events_list.get(i)).getJSONObject("data");
													if (hasBatching){
														evt_data.put("count_sb", evt_data.getInt("count"));
														evt_data.put("count", 1);
													}else{
														evt_data.put("count_sb", 1);
													}
													
													evt.type = 0;
													evt.data = (JSONObject)events_list.get(i);
													evt.data.put("token", context.getToken());
													
													
													String ts = ""+context.getTimestamp();
													String ts_local = ""+context.getLocalTimestamp();
													evt.data.put( "ts", Integer.parseInt(ts));
													evt.data.put( "ts_local", Integer.parseInt(ts_local));
													
													
													context.eventQueue.enqueue(evt, false);
													batchedQueued++;
													context.saveState();
													Logger.log("Promoted [first time] batch event "+event_id+" to normal events:"+evt.toString(), 1);
												}
												else {
													evt.data = (JSONObject)events_list.get(i);
													context.eventQueue.enqueue(evt, true);
													Logger.log("Appended back batch event "+event_id+":"+evt.toString(), 1);
												}
											}
											
											
											// Stays true from here on; nothing in this class sets
											// it back.
											batchSent = true;
											
											// One extra queued event is added only when at least
											// one event was promoted.
											if (batchedQueued > 0) {
												QueuedEvent evt = new QueuedEvent(0, 3);
												context.eventQueue.enqueue(evt, false);
											}
											
											
											
										}
									} catch (Exception ex) {
										Logger.logException(ex);
									}
									
									
									
									
									// The slot is cleared after processing, whether or not that
									// processing threw.
									messageStore.clearAsync(2);
									context.saveState();
								}
							}
						}
					}
					break;
				
				// The connection is driven each pass until onResponse changes the state.
				case STATE_PROCESSING:
					if (connection != null) {
						connection.process();
					}
					break;
			}
		}
	}
}
