package elearning;

import com.elnoren.other.util.ConstantModule;

import config.ResourceFactory;

import java.io.File;

import org.ebookdroid.EBookDroidApp;

/**
 * Application class.
 **/
public class CApplication extends EBookDroidApp {

	/**
	 * Initialize the package name and home folder the reader SDK needs.
	 */
	static {
		// The reader SDK package name and home folder are set before init() runs, so init()
		// already sees both values.
		ConstantModule.packageName = "edu.zalteno.whdx";
		ConstantModule.homeFolder = new File(ResourceFactory.BASE_PATH_ON_SDCARD + "/elnoren/sdk");
		init();
	}
}
