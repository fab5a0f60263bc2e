/*
 * Keeps one serialized Message per slot id in files through Logger: slot 0 uses the stream file, 1
 * the priority file and 2 the batched file, and each also has an async copy whose name adds a
 * suffix. takeSlot moves a message from the plain file to the async copy. checkVersion wipes all
 * six files when the stored version differs. Ids other than 0, 1 and 2 read as null and are never
 * written or deleted. The plain-file methods are static and take no lock.
 */
package com.solsatra.android.LATAM.GloftKZ32;

/*
 * stores messages in one file per slot; the async copies are guarded by a lock per slot
 */
public final class SyncedDataStore {
	
	/**
	 * Slot ids do not follow declaration order: 0 is the stream file, 1 priority, 2 batched.
	 */
	private static String priorityFileName = "GLOT_Priority";
	private static String streamFileName = "GLOT_Stream";
	private static String batchedFileName = "GLOT_Batched";
	/**
	 * Appended to a base name, e.g. GLOT_Stream becomes GLOT_Stream_Async.
	 */
	private static String asyncSuffix = "_Async";

	/**
	 * Created on the first getInstance call. The constructor is public as well, and the locks only
	 * order callers that share one instance.
	 */
	private static SyncedDataStore instance = null;
	
	private final Object priorityLock;
	private final Object streamLock;
	private final Object batchedLock;

    public SyncedDataStore() {
        this.priorityLock = new Object();
        this.streamLock = new Object();
        this.batchedLock = new Object();
    }

    public static SyncedDataStore getInstance(){
        	if (instance == null)
        		instance = new SyncedDataStore();

        	return instance;
	}
	
	/**
	 * Only the first readable slot, tried in order 0, 1, 2, decides; if none reads, the result is
	 * true. Example: expected 3 while the stream file holds version 2, so all plain and async
	 * files are deleted and false is returned, without looking at slots 1 and 2.
	 */
	public boolean checkVersion(int expectedVersion){
		Message msg = readSlot(0); // try to read stream
		if (msg == null) { // try to read priority
			msg = readSlot(1);
		}
		if (msg == null) { // try to read batched
			msg = readSlot(2);
		}
		if (msg != null) {
			int slotVersion = msg.getVersion();
			if (expectedVersion != slotVersion) {
				clearSlot(0);
				clearSlot(1);
				clearSlot(2);
				clearAsyncSlot(0);
				clearAsyncSlot(1);
				clearAsyncSlot(2);

				return false;
			}
		}
		return true;
	}

    public Message loadSlot(int slotId){
        return readSlot(slotId);
    }
    
    /**
     * Checks existence only, under the slot's lock; unknown ids give false.
     */
    public boolean hasAsyncSlot(int slotId) {
    	switch (slotId) {
		case 0:
			synchronized (streamLock) {
				return Logger.fileExists(streamFileName + asyncSuffix);
			}
		case 1:
			synchronized (priorityLock) {
				return Logger.fileExists(priorityFileName + asyncSuffix);
			}
		case 2:
			synchronized (batchedLock) {
				return Logger.fileExists(batchedFileName + asyncSuffix);
			}
		}
    	
    	return false;
    }
    
    /**
     * True only when the async file exists and its content parses into a Message, so an unreadable
     * copy counts as absent.
     */
    public boolean hasValidAsyncSlot(int slotId) {
    	if (hasAsyncSlot(slotId) == true) {
    		Message msg = readAsyncSlot(slotId);
    		if (msg != null) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    public void clearAsync(int slotId) {
    	clearAsyncSlot(slotId);
    }

    /**
     * The message is copied to the async file before the plain file is deleted. When saveAsyncSlot
     * returns false, because the write failed or threw, the plain file stays and null is returned.
     */
    public Message takeSlot(int slotId) {
        Message msg = readSlot(slotId);
        if (msg != null) {
            if (saveAsyncSlot(msg, slotId) == true) {
            	// Deleting only after a successful save means a failed write leaves the message in
            	// the plain file rather than losing it.
            	clearSlot(slotId);
            } else {
            	msg = null;
            }
        }
        return msg;
    }
    
    public Message loadAsyncSlot(int slotId){
        return readAsyncSlot(slotId);
    }

	/**
	 * Returns true for unknown ids, and false when writeFile reports failure, which is logged.
	 * The bytes come from msg.toString() in the platform default charset.
	 */
	public boolean saveAsyncSlot(Message msg, int slotId){
		// A null msg throws here, before the try, so the exception reaches the caller instead of
		// being logged.
		byte[] buff = msg.toString().getBytes();
		try {
			switch (slotId) {
				case 0:
					synchronized (streamLock) {
						if (!Logger.writeFile(streamFileName + asyncSuffix, buff)){
							Logger.logError("CircularSynchronizer.serialize: cannot save '" + streamFileName + asyncSuffix + "' file!!!");
							return false;
						}
						
						return true;
					}
				case 1:
					synchronized (priorityLock) {
						if (!Logger.writeFile(priorityFileName + asyncSuffix, buff)){
							Logger.logError("CircularSynchronizer.serialize: cannot save '" + priorityFileName + asyncSuffix + "' file!!!");
							return false;
						}
						
						return true;
					}
				case 2:
					synchronized (batchedLock) {
						if (!Logger.writeFile(batchedFileName + asyncSuffix, buff)){
							Logger.logError("CircularSynchronizer.serialize: cannot save '" + batchedFileName + asyncSuffix + "' file!!!");
							return false;
						}
						
						return true;
					}
				default:
					return true;
			}
		} catch (Exception e) {
            Logger.logException(e);
		}
		// Reached only when writing threw; the exception is logged and false is returned.
		return false;
	}
	
	/**
	 * Writes the plain file without any lock. A failed write is only logged and still returns
	 * true. False comes only from an exception, and unknown ids return true without writing.
	 */
	public static boolean saveSlot(Message msg, int slotId) {
        byte[] buff = msg.toString().getBytes();
        try {
            switch (slotId) {
                case 0: {
                    if (!Logger.writeFile(streamFileName, buff)) {
                        Logger.logError("CircularSynchronizer.serialize: cannot save '"+ streamFileName +"' file!!!");
                    }
                    break;
                }
                case 1: {
                    if (!Logger.writeFile(priorityFileName, buff)) {
                        Logger.logError("CircularSynchronizer.serialize: cannot save '"+ priorityFileName +"' file!!!");
                    }
                    break;
                }
                case 2: {
                    if (!Logger.writeFile(batchedFileName, buff)) {
                        Logger.logError("CircularSynchronizer.serialize: cannot save '"+ batchedFileName +"' file!!!");
                    }
                    break;
                }
                default:
                    return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return true;
    }
	
	/**
	 * Deletes the plain file without a lock. Unknown ids do nothing, and any exception is
	 * swallowed.
	 */
	private static void clearSlot(int slotId) {
        try {
            switch (slotId) {
                case 0: {
                    Logger.deleteFile(streamFileName);
                    break;
                }
                case 1: {
                    Logger.deleteFile(priorityFileName);
                    break;
                }
                case 2: {
                    Logger.deleteFile(batchedFileName);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // failures are ignored
        }
    }
	
	/**
	 * Same as clearSlot but for the async copy, with each delete held under the slot's lock.
	 */
	private void clearAsyncSlot(int slotId) {
        try {
            switch (slotId) {
                case 0: {
                	synchronized (streamLock) {
                		Logger.deleteFile(streamFileName + asyncSuffix);
					}                    
                    break;
                }
                case 1: {
                	synchronized (priorityLock) {
                		Logger.deleteFile(priorityFileName + asyncSuffix);
					}                    
                    break;
                }
                case 2: {
                	synchronized (batchedLock) {
                		Logger.deleteFile(batchedFileName + asyncSuffix);
					}                    
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // failures are ignored
        }
    }
	
	/**
	 * Returns null for an unknown id, when readFile gives null, or when decoding or the Message
	 * constructor throws, which is logged. The bytes go to Logger.bytesToString with 0 before
	 * parsing.
	 */
	private static Message readSlot(int slotId) {
        byte[] buff;

        buff = null;
        switch (slotId) {
            case 0:
                buff = Logger.readFile(streamFileName);
                break;
            case 1:
                buff = Logger.readFile(priorityFileName);
                break;
            case 2:
                buff = Logger.readFile(batchedFileName);
                break;
            default:
                break;
        }

        if (buff != null) {
            try {
                String str = Logger.bytesToString(buff, 0);
                return new Message(str);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }
	
 /**
  * Like readSlot but for the async copy. Only the file read is under the slot lock; decoding and
  * parsing happen after it is released.
  */
 private Message readAsyncSlot(int slotId) {
        byte[] buff;

        buff = null;
        switch (slotId) {
            case 0:
            	synchronized (streamLock) {
            		buff = Logger.readFile(streamFileName + asyncSuffix);
				}                
                break;
            case 1:
            	synchronized (priorityLock) {
            		buff = Logger.readFile(priorityFileName + asyncSuffix);
				}                
                break;
            case 2:
            	synchronized (batchedLock) {
            		buff = Logger.readFile(batchedFileName + asyncSuffix);
				}                
                break;
            default:
                break;
        }

        if (buff != null) {
            try {
                String str = Logger.bytesToString(buff, 0);
                return new Message(str);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }
}
