/*
 * Runs one ConfigManager job off the caller's thread: mode 0 calls initConfig with args[1] and
 * args[2], mode 1 calls refreshConfigs with args[1] as count, storing the result in lastResult,
 * then clears running so another job can start.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/*
 * Runs config work on a separate thread
 */
final class ConfigThread extends Thread {

	private final ConfigManager owner;
	private Object[] args;

	ConfigThread(ConfigManager owner, Object[] args) {
		
		this.owner = owner;
		this.args = args;
	}

	@Override
	public final void run() {
		
		switch(owner.mode) {
			
			case 0: {
				String name = (String) args[1];
				String game = (String) args[2];
				ConfigManager.lastResult = ConfigManager.getInstance().initConfig(name, game);
			}
			break;
			
			case 1: {
				int count = ((Integer) args[1]).intValue();
				ConfigManager.lastResult = ConfigManager.refreshConfigs(count);
			}
			break;
		}
		
		owner.running = false;
        GLLib.log("thread ended");
	}
}
