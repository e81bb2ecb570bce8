package org.ebookdroid;

import org.emdev.BaseDroidApp;

/**
 * Application of the e-book viewer, the base of the host application.
 */
public class EBookDroidApp extends BaseDroidApp {
}
