package com.elnoren.core;

/**
 * Start-up work that DroidApplication.configSetupTask may configure before setup() runs.
 */
public class SetupTask {

	public void setup() {
	}
}
