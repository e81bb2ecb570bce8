package org.emdev;

import com.zenlevex.lib.sdk.BaseRoboApplication;

/**
 * Application base of the reader; exit() finishes the pooled activities and stops the services.
 */
public class BaseDroidApp extends BaseRoboApplication {
}
