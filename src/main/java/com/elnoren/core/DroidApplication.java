/*
 * Application that, when created, stores itself as a static context, sets up the cookie sync
 * manager, a shared thread pool and HTTP client, and configures the global image loader. Its
 * nested Guice module offers that pool and client for injection and maps ServiceBinding to its
 * implementation. It tracks live activities and started service class names so that exit() can
 * finish the activities and stop the services. onTerminate shuts the pool down and closes the
 * client's connections.
 */
package com.elnoren.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieSyncManager;

import com.google.inject.AbstractModule;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import roboguice.RoboGuice;

import unnamed.HashCodeFileNameGenerator;
import unnamed.ImageConfig;
import unnamed.ImageLoader;
import unnamed.PriorityRunnable;
import unnamed.QueueType;

public class DroidApplication extends Application {
	/**
	 * The module reads the outer instance's fields when configure runs. If it runs before onCreate
	 * has built them, neither the pool nor the client is bound.
	 */
	public class GuiceModule extends AbstractModule {

		@Override
		protected void configure() {
			if (executorService != null) {
				bind(ExecutorService.class).toInstance(executorService);
				bind(Executor.class).toInstance(executorService);
			}
			if (httpClient != null) {
				bind(HttpClient.class).toInstance(httpClient);
			}
			bind(ServiceBinding.class).to(ServiceBindingImpl.class);
		}

	}

	/**
	 * Set in onCreate, so getContext returns null before the application is created.
	 */
	private static Context sContext;

	private ExecutorService executorService;

	private HttpClient httpClient;
	
	/**
	 * The base activities fill this from onCreate and empty it from onDestroy; being a set, it
	 * holds each activity once.
	 */
	protected final Set<Activity> activityPool= new HashSet<Activity>();
	
	/**
	 * Holds class names that exit() loads with Class.forName, so each must be a fully qualified
	 * class name.
	 */
	protected final Set<String> serviceNamePool = new HashSet<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getContext already works while the rest of this setup runs.
		sContext = this;
		CookieSyncManager.createInstance(this);
		executorService = createExecutorService();
		httpClient = createHttpClient();
		initImageLoader(this);
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Gets a SetupTask from the RoboGuice injector, lets subclasses adjust it through
	 * configSetupTask, then runs it.
	 */
	private void setup() {
		SetupTask setup = RoboGuice.getInjector(getApplicationContext()).getInstance(SetupTask.class);
		configSetupTask(setup);
		setup.setup();
	}

	protected void configSetupTask(SetupTask setup) {

	}

	protected HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		// The pool allows 64 connections in total and 32 per route, so a single host can take at
		// most half of them.
		ConnManagerParams.setMaxTotalConnections(params, 64);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(32));
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		// The client waits 8 s to connect and 12 s for data on a socket, and lingers up to 8 s on
		// close; buffers are 8 KB.
		HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
		HttpConnectionParams.setLinger(params, 8 * 1000);
		HttpConnectionParams.setSoTimeout(params, 12 * 1000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// A thread-safe manager lets the one shared client serve requests from several threads at
		// once.
		ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(cm, params);
	}

	protected ExecutorService createExecutorService() {
		// The pool has no core threads and up to 256 threads, and a thread exits after 300000 ms
		// (5 minutes) idle. A SynchronousQueue holds no tasks, so each submit needs a free idle
		// thread or starts a new one. With 256 threads busy, a submit is rejected, which by
		// default throws RejectedExecutionException.
		return new ThreadPoolExecutor(0, 256,
				300000L, TimeUnit.MILLISECONDS,
		        new SynchronousQueue<Runnable>(),
		        new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(new ThreadGroup("droid-thread-pool"), r);
						// When the runnable given to the factory is a PriorityRunnable, that
						// runnable sets the daemon flag and the priority.
						if (r instanceof PriorityRunnable) {
							PriorityRunnable r2 = (PriorityRunnable) r;
							t.setDaemon(r2.isDaemon());
							t.setPriority(r2.getPriority());
						} else {
							t.setDaemon(true);
							// Any other runnable gets a daemon thread with priority 1 + (10 - 1) /
							// 2 = 5 in integer arithmetic.
							t.setPriority(Thread.MIN_PRIORITY + (Thread.MAX_PRIORITY - Thread.MIN_PRIORITY) / 2);
						}
						return t;
					}
				});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Null checks cover subclasses whose create methods return null.
		if (executorService != null)
			executorService.shutdown();
		if (httpClient != null)
			httpClient.getConnectionManager().shutdown();
	}
	
	/**
	 * 供Activity在onCreate中调用
	 */
	public void addActivity(Activity activity){
		activityPool.add(activity);
	}
	
	/**
	 * 供Activity在onDestroy中调用
	 */
	public void removeActivity(Activity activity){
		activityPool.remove(activity);
	}
	
	public void addService(String serviceName) {
		serviceNamePool.add(serviceName);
	}
	
	/**
	 * 退出程序
	 */
	public void exit(){
		// finish() only asks the system to close each activity; they leave the set later through
		// their own onDestroy.
		for(Activity ac:activityPool)
			ac.finish();

		for (String serviceName : serviceNamePool) {
			try {
				// A name that does not resolve to a class is logged and skipped, and the remaining
				// services are still stopped.
				stopService(new Intent(this, Class.forName(serviceName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 获得所有的Activity
	 */
	public Set<Activity> getAllActivity(){
		// This returns the live set itself, so callers see later changes and can change it.
		return activityPool;
	}
	
	public static void initImageLoader(Context context) {
		// The loader runs at priority 5 - 2 = 3 and caches each image in one size only. It names
		// disk files with the hash-code generator and handles tasks in FIFO order.
		ImageConfig config = new ImageConfig.ImageConfigBuilder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)//线程优先级
				.denyCacheImageMultipleSizesInMemory()//内存中不缓存同一图片的多个尺寸
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())//缓冲文件名的创建方法
				.tasksProcessingOrder(QueueType.FIFO)//执行图片加载展示的队列处理类型
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
