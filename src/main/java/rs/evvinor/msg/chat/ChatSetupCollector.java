/*
 * Holds the one current chat setup panel and publishes itself through a static instance when
 * startup runs.
 */
package rs.evvinor.msg.chat;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.chat.interfaces.SetupPanelInterface;

public class ChatSetupCollector {
	SetupPanelInterface chatSetup;
	private static ChatSetupCollector instance;
	PzApplication application;

	public void startup() {
		ChatSetupCollector.instance = this;
		if (PzApplication.getApplication() != null)
			this.application = PzApplication.getApplication();
	}

	/**
	 * Only the panel reference is dropped; the static instance and application stay set.
	 */
	public void shutdown() {
		chatSetup = null;
	}

	public SetupPanelInterface getChatSetup() {
		return chatSetup;
	}

	public void addSetupPanel(SetupPanelInterface setup) {
		this.chatSetup = setup;
		System.out.println("Chat client added.");
	}

	/**
	 * Clears the panel whatever argument is passed.
	 */
	public void removeSetupPanel(SetupPanelInterface setup) {
		chatSetup = null;

	}

	/**
	 * Returns null until startup has run on some collector.
	 */
	public static ChatSetupCollector getInstance() {
		return instance;
	}

}
