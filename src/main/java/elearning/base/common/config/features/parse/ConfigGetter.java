package elearning.base.common.config.features.parse;

import android.content.Context;

import com.feifanuniv.elearningmain.R;

import elearning.base.common.config.features.AppConfig;

import java.io.InputStream;

/**
 * Opens the config XML that ships with the app (res/raw/app_config.xml).
 */
public class ConfigGetter implements AppConfig.ConfigXmlInputStreamGetter {

	@Override
	public InputStream getInputStream(Context context) {
		return context.getResources().openRawResource(R.raw.app_config);
	}
}
