/*
 * Runs one upload as a background task. doInBackground posts a multipart form to the file info's
 * upload URL, with the cookie the WebView cookie store holds for that URL, and publishes byte
 * counts as the body is written. Start, progress and outcome go to a ListenerBroadcaster.
 * onPostExecute reports completion only for HTTP 200 with every byte sent and an error otherwise,
 * then deletes the cached row in both cases. onCancelled flags the entity to stop and shuts down
 * the HTTP client's connection manager.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.upload.entity.CountingMultipartEntity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UploadTask extends BackgroundTask<Void, Integer, Integer> {
	/**
	 * Equals the file info's upid, which the manager and the DAO use as the key.
	 */
	private String taskId;
	private ListenerBroadcaster listeners;
	private Context context;
	private UploadFileInfo uploadFileInfo;
	private long contentLength;
	private long bytesSent;
	private CountingMultipartEntity multipartEntity = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private boolean cancelled=false;
	/**
	 * The given listener, even null, is added to a fresh broadcaster.
	 */
	UploadTask(Context context, UploadFileInfo uploadFileInfo,
			UploadListener listener) {
		this.context = context;
		this.uploadFileInfo = uploadFileInfo;

		taskId = uploadFileInfo.getUpid();

		this.listeners = new ListenerBroadcaster();
		listeners.add(listener);
	}
	/**
	 * Shares the original's broadcaster, so listeners registered on either task hear events from
	 * both.
	 */
	public UploadTask(UploadTask task) throws MalformedURLException {
		this(task.context,task.uploadFileInfo,null);
		this.listeners=task.listeners;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Stays -1 when no status arrives, which onPostExecute reports as an error.
		int result = -1;
		httpClient = new DefaultHttpClient();
		HttpContext httpContext = new BasicHttpContext();
		String url=uploadFileInfo.getUploadUrl();
		httpPost = new HttpPost(url);
		CookieManager manager = CookieManager.getInstance();
		String cookie = manager.getCookie(url);
		httpPost.addHeader("Cookie", cookie);
		try {
			multipartEntity = new CountingMultipartEntity(
					new CountingMultipartEntity.ProgressListener() {

				@Override
				public void transferred(long num) {
					publishProgress((int) num);
				}
			});

			// restype is always sent; every other part is added only when its value is non-empty.
			multipartEntity.addPart("restype", createStringPart(""+uploadFileInfo.getFileType()));
			if(!StringUtils.isEmpty(uploadFileInfo.getLocalPath())) {
				multipartEntity.addPart("files", new FileBody(new File(uploadFileInfo.getLocalPath())));
			}
			if(!StringUtils.isEmpty(uploadFileInfo.getTitle())) {
				multipartEntity.addPart("title", createStringPart(uploadFileInfo.getTitle()));
			}
			if(!StringUtils.isEmpty(uploadFileInfo.getAutor())) {
				String autor=uploadFileInfo.getAutor();
				// Author text is cut to its first 100 characters (150 becomes 100); source is
				// limited to 300 and description to 600 in the same way.
				if(autor.length()>100){
					autor=autor.substring(0, 100);
				}
				multipartEntity.addPart("author", createStringPart(autor));
			}
			if(!StringUtils.isEmpty(uploadFileInfo.getBooksource())) {
				String source=uploadFileInfo.getBooksource();
				if(source.length()>300){
					source=source.substring(0, 300);
				}
				multipartEntity.addPart("source", createStringPart(source));
			}
			if(!StringUtils.isEmpty(uploadFileInfo.getAbstracts())) {
				String abstracts=uploadFileInfo.getAbstracts();
				if(abstracts.length()>600){
					abstracts=abstracts.substring(0, 600);
				}
				multipartEntity.addPart("description", createStringPart(abstracts));
			}
			// Read after every part is added, so it is the full body size that onPostExecute
			// compares with the last progress count.
			contentLength = multipartEntity.getContentLength();
			httpPost.setEntity(multipartEntity);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			result = response.getStatusLine().getStatusCode();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			httpPost.abort();
		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		}catch(Exception e){
			Log.e("UpLoadTask", "", e);
		}
		return result;
	}
	/**
	 * Returns null only when building the UTF-8 body throws.
	 */
	private ContentBody createStringPart(String str) {
		StringBody strBody = null;
		try {
			strBody = new StringBody(str, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strBody;
	}

	@Override
	protected void onPreExecute() {
		listeners.onStart(taskId);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listeners.onProgress(taskId, values[0], contentLength, 0);
		// Keeps the latest count, which onPostExecute checks against contentLength.
		bytesSent = values[0];
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Example: with contentLength 5000, status 200 and a last count of 5000, onCompleted
		// fires. Status 200 with a last count of 4000, or status 500, gives onError with a null
		// throwable.
		if (result == 200&&bytesSent==contentLength) {
			listeners.onCompleted(taskId);
		} else {
			listeners.onError(taskId, null);
		}
		UploadingDao uploadingDao = UploadingDao.getInstance(context
				.getApplicationContext());
		// The cached row is removed whatever the outcome, so a failed upload is not restored from
		// the database.
		uploadingDao.delete(taskId);
	}

	public void addListener(UploadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(UploadListener listener) {
		listeners.remove(listener);
	}

	public void removeAllListeners() {
		listeners.removeAll();
	}

	/**
	 * Returns the broadcaster typed as UploadListener, so the manager can fire events through it.
	 */
	public UploadListener getListeners() {
		return listeners;
	}

	public String getId() {
		return taskId;
	}
	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelled = true;
		// the entity only exists once the upload has started
		if(multipartEntity != null)
			multipartEntity.setCancel(cancelled);
		// The client is created only at the start of doInBackground, so a task still pending has
		// none to shut down.
		if(httpClient != null)
			httpClient.getConnectionManager().shutdown();

	}
}
