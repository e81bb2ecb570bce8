package com.elnoren;

import com.elnoren.core.DroidApplication;
import com.elnoren.other.dao.BookDao;
import com.elnoren.other.dao.BookDaoImpl;
import com.elnoren.other.dao.ShelfDao;
import com.elnoren.other.dao.SqliteShelfDao;
import com.google.inject.AbstractModule;
import com.google.inject.Provider;
import com.google.inject.name.Names;
import com.zenlevex.lib.sdk.BaseRoboApplication;

import roboguice.RoboGuice;

/**
 * Builds the reader's injector once DroidApplication has made the shared executor and HttpClient
 * that its GuiceModule binds.
 */
public class ReaderApplication extends DroidApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		RoboGuice.setBaseApplicationInjector(this, RoboGuice.DEFAULT_STAGE, RoboGuice.newDefaultRoboModule(this),
				new GuiceModule(), new AbstractModule() {
					@Override
					protected void configure() {
						bind(BookDao.class).to(BookDaoImpl.class);
						bind(ShelfDao.class).to(SqliteShelfDao.class);
						// Read on injection: BaseRoboApplication sets it after this onCreate.
						bind(String.class).annotatedWith(Names.named("uniqueId")).toProvider(new Provider<String>() {
							@Override
							public String get() {
								return BaseRoboApplication.UNIQUE_ID;
							}
						});
					}
				});
	}
}
