/*
 * Runs and tracks file downloads. One process-wide instance holds a map of DownloadTask objects by
 * id, a five-thread pool that runs them, and the directory files are saved in. download either
 * reattaches a known task to a list row or creates a new one; when autoStart is set, it first asks
 * the user through a DownloadApkDialog. Each task streams an HTTP GET into its file, resumes from
 * the file length with a Range header, posts progress through its handler and ItemViewUpdater, and
 * records its state in the download mission table.
 */
package com.sydarix.businesslogicproject.browser.dao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.bean.DownloadMissionInfo;
import com.sydarix.businesslogicproject.browser.db.DatabaseHelper;
import com.sydarix.businesslogicproject.browser.myview.DownloadApkDialog;
import com.sydarix.common.AppUtil;
import com.sydarix.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownloadTaskManager {
	private static DownloadTaskManager instance;
	/**
	 * Keyed by task id. The map is wrapped so that single calls from the UI and worker threads are
	 * serialized.
	 */
	Map<Integer, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<Integer, DownloadTask>());
	/**
	 * Notifications keyed by taskId + 6666. Each is created on the task's first
	 * refreshNotification and updated on later calls.
	 */
	private Map<Integer, Notification> notifications = Collections.synchronizedMap(new HashMap<Integer, Notification>());
	/**
	 * At most five downloads run at once, and further submitted tasks wait in the pool's queue.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(5);
	private File cacheDir;
	private DownloadTaskManager(Context context){
		// Files go under the cache_dir name on external storage when it is mounted, otherwise into
		// the app's internal cache directory. The choice is made once, at construction.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cacheDir=new File(Environment.getExternalStorageDirectory(),context.getString(R.string.cache_dir));
		}else
			cacheDir=context.getCacheDir();
		if(!cacheDir.exists())
	        	cacheDir.mkdirs();
	}
	/**
	 * 是否有任务正在下载
	 */
	public final boolean isDownloading(){
		// Returns true as soon as any task has its downloading flag set; an empty map gives false.
		Iterator iterator = tasks.keySet().iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();//得到key
			if(tasks.get(obj).downloading){
				return true;
			}
		}
		return false;
	}
	/**
	 * Not synchronized, and the first caller's context decides cacheDir.
	 */
	public static DownloadTaskManager getInstance(Context context){
		if(instance==null){
			instance = new DownloadTaskManager(context);
		}
		return instance;
	}
	public final DownloadTask getTask(int id){
		return tasks.get(id);
	}
	/**
	 * Keeps only the last path element, so "a/b/c.apk" becomes "c.apk" and the file is created
	 * directly in cacheDir. A null name stays null.
	 */
	private static String baseName(String name) {
		if (name == null)
			return null;
		return new File(name).getName();
	}
	public final void execute(Runnable task){
		executor.submit(task);
	}
	public final void download(Context context, DownloadMissionInfo downloadMission, ViewGroup downloader, boolean autoStart) {
		int id = downloadMission.getId();
		long total = downloadMission.getTotal();
		String name = null;
		try {
			// The stored name may be URL-encoded; for example, "my%20file.apk" decodes to "my
			// file.apk".
			name = URLDecoder.decode(downloadMission.getName(), "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		name = baseName(name);
		// Known id: the task is reused, its file is re-pointed into cacheDir, and its downloaded
		// size is re-read from disk, so progress reflects what is already saved.
		if (tasks.containsKey(id)) {
			DownloadTaskManager.DownloadTask task = tasks.get(id);
			task.fileName=name;
			task.file = new File(cacheDir, task.fileName);
			System.out.println("downloader.mFile.length()~~~~~~~~~~~~~~~~~!!!!!!"+cacheDir+"~~~"+task.fileName);
			task.downloadedSize = task.file.length();
			System.out.println("liuyandownloader.mFile.length()~~~~~~~~~~~~~~~~~!!!!!!"+task.downloadedSize);
			if(id!=0)
				task.taskId = id;
			if (downloader != null) {
				task.attachView(downloader);
			}
			// Resubmits only when the file is still shorter than the expected total and autoStart
			// is set, so a finished file is not fetched again.
			if (total > task.file.length() && autoStart) {
				executor.submit(task);
			}
		} else {
			final DownloadTaskManager.DownloadTask task = new DownloadTaskManager.DownloadTask(context, downloadMission.getUrl(), name, total, autoStart);
			// A new task that starts at once waits for the user's confirmation in the dialog, and
			// ConfirmClickListener gets what it needs to register and run it. context must be an
			// Activity here for the dialog cast.
			if (autoStart) {
				
				final DownloadApkDialog dialog = new DownloadApkDialog((Activity) context);
				dialog.show("文件下载", "下载", "取消", task.fileName, task.file.getPath(), total);

				dialog.setEnterListener(new ConfirmClickListener(this, task, context, id, dialog, total, autoStart));
			} else {
				// A nonzero stored id replaces the task's default id before the task is registered
				// under it.
				if(id!=0)
					task.taskId = id;
				tasks.put(task.taskId, task);
				task.attachView(downloader);
				if (total > task.file.length() && autoStart) {
					executor.submit(task);
				}
			}
		}
	}
	public static final class DownloadTask implements Runnable{
		public String url;
		public File file;
		public long totalSize;
		private long downloadedSize;
		public String fileName;
		public boolean renameOnConflict;
		public boolean downloading;
		private long elapsedMillis = 1;
		public int taskId;
		private Handler handler = new TaskHandler(DownloadTaskManager.DownloadTask.this);
		private DownloadTaskManager.ItemViewUpdater viewUpdater;
		public volatile boolean paused = false;
		public volatile boolean cancelled = false;
		public int iconFrame;
		public ViewGroup itemView;
		Context context;
		int retryCount = 0;
		public DownloadTask(Context context, String urlstring, String filename, long total, boolean autoStart) {
			// renameOnConflict follows autoStart. With autoStart set, an existing file is never
			// reused. With autoStart unset, the existing file becomes the task's file and its
			// length counts as already downloaded.
			this.renameOnConflict = autoStart;
			this.context = context;
			this.url = urlstring;
			this.totalSize = total;
			filename = baseName(filename);
			this.fileName = filename;

			// Tries numbered names until one is free: if "app.apk" and "app(1).apk" both exist,
			// the task gets "app(2).apk". Each attempt is built from the original filename, so
			// suffixes do not pile up.
			if (renameOnConflict) {
				// 文件已存在时在文件名后追加序号
				for (int attempt = 1;; attempt++) {
					file = new File(DownloadTaskManager.getInstance(context).cacheDir, fileName);
					if (file.exists()) {
						if (filename.contains(".")) {
							String fileNameNoType =filename.substring(0, filename.lastIndexOf("."));
							String type = filename.substring(filename.lastIndexOf("."));
							fileName = fileNameNoType+ "(" + attempt + ")" + type;
						} else {
							fileName = filename + "(" + attempt + ")";
						}
						continue;
					} else {
						break;
					}
				}
			} else {
				file = new File(DownloadTaskManager.getInstance(context).cacheDir, fileName);
			}
			// Starts at the bytes already on disk, which is 0 for a new file.
			if (file != null)
				downloadedSize = file.length();
		}

		public final void attachView(ViewGroup view) {
			if (view != null) {
				itemView = view;
				viewUpdater = new DownloadTaskManager.ItemViewUpdater(itemView, this);
				// Posted rather than run directly, so the row is drawn on the handler's thread.
				handler.post(viewUpdater);
			}
		}

		public final void cancel() {
			cancelled = true;
		}

		/**
		 * Only flips the flag and the row icon. While the flag is set, the worker loop sleeps in
		 * 500 ms steps with the connection left open.
		 */
		public final void setPaused(boolean p) {
			paused = p;
			if (itemView != null) {
				ImageView iv = (ImageView) itemView.findViewById(R.id.icon_right);
				if (paused) iv.setImageResource(R.drawable.download_pause);
				else iv.setImageResource(R.drawable.downloading_right);
			}
		}

		private void connect() {
			try {
				downloading = true;
				HttpGet get = new HttpGet(this.url);
				// A partly written file requests only the rest: 4096 bytes on disk sends
				// "bytes=4096-".
				if (file.length() > 0) {
					get.addHeader("Range", "bytes=" + file.length() + "-");
				}
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(get);
				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode >= 200 && responseCode < 300) {
					handler.post(new ConnectSuccessToast(this));
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					// 服务端不支持断点续传(返回200)时从头写入
					boolean resumed = responseCode == 206;
					// Only a 206 reply continues the file; any other 2xx reply restarts it, and
					// the stream then truncates the file. With 4096 bytes on disk and a 206
					// carrying 6000 bytes, totalSize becomes 10096.
					if (!resumed) downloadedSize = 0;
					totalSize = (resumed ? file.length() : 0) + entity.getContentLength();
					FileOutputStream fileOutput = new FileOutputStream(file, resumed);
					// 123456 is the message sent on progress and on completion; 123466 is sent
					// when the loop ends by cancellation.
					handler.sendEmptyMessage(123456);
					if (itemView != null)
						handler.post(viewUpdater);
					try {
						long start = System.currentTimeMillis();
						byte buffer[] = new byte[8 * 1024];//8kb
						int length = 0;
						// Ends at the end of the stream or once cancelled is seen. A cancel is
						// noticed only between reads or pause sleeps.
						for (int observeFrequency = 0; !cancelled;) {
							if (paused) {
								Thread.sleep(500L);
							} else {
								int readCount = is.read(buffer, 0, length = 8 * 1024);
								if (readCount != -1) {
									fileOutput.write(buffer, 0, readCount);
									elapsedMillis = System.currentTimeMillis() - start;
									downloadedSize += readCount;
									// Limits updates to about 20 per download. For an 8 MiB total
									// and 8 KiB reads, the threshold is 8388608 / 163840 = 51, so
									// every 51st read posts. Below 160 KiB the threshold is 0, so
									// every read posts.
									if (++observeFrequency >= totalSize / (20 * length)) {
										observeFrequency = 0;
										handler.sendEmptyMessage(123456);
										if (itemView != null)
											handler.post(viewUpdater);
									}
								} else {
									break;
								}
							}
						}
						// A final update makes the row show the full size even if the last reads
						// fell between throttled posts.
						if (!cancelled) {
							handler.sendEmptyMessage(123456);
							handler.post(viewUpdater);
						} else {
							handler.sendEmptyMessage(123466);
						}
					} finally {
						fileOutput.close();
						is.close();
					}
				} else {
					handler.post(new ConnectFailToast(this));
				}
				// A cancelled task writes no record. Otherwise the row is inserted or updated,
				// even after a non-2xx reply.
				if (!cancelled) saveRecord(context);
				downloading = false;
				retryCount = 0;
			} catch (Exception e) {
				// On any failure the task waits one second and calls connect again, which resumes
				// from the current file length. This allows three attempts in all, and retryCount
				// resets after an attempt that completes.
				downloading = false;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				retryCount++;
				if (retryCount < 3) {
					connect();
				}
				e.printStackTrace();
			}
		}

		public final void run() {
			connect();
		}

		public final void refreshNotification() {
			// Each task has its own notification id, offset from taskId by 6666.
			int notId = taskId + 6666;
			Map notifications = DownloadTaskManager.getInstance(context).notifications;
			// Progress is computed from the bytes on disk: 5 MiB of 20 MiB gives 25.
			int progress = (int)(100L * file.length() / totalSize);
			if (notifications.containsKey(notId)) {
				Notification notification = (Notification) notifications.get(notId);
				// At 100 the notification is cancelled and AppUtil's intent is started to open the
				// saved file.
				if (progress == 100) {
					// 完成后关闭通知
					NotificationHelper.cancelNotification(context, notId);

					File directory;
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						directory = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.cache_dir));
					} else
						directory = context.getCacheDir();
					if (!directory.exists())
						directory.mkdirs();
					// Rebuilds the path with the same rule the constructor uses for cacheDir, and
					// the saved file name.
					File saveFile = new File(directory, fileName);
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					context.startActivity(AppUtil.getOpenFileIntent(saveFile.getPath()));
				} else {
					// Cycles the status icon through frames 0, 1, 2 and back to 0, since the last
					// frame sets -1 before the increment.
					if (iconFrame == 0) {
						notification.icon = R.drawable.download_one;
					} else if (iconFrame == 1) {
						notification.icon = R.drawable.download_two;
					} else {
						notification.icon = R.drawable.download_three;
						iconFrame = -1;
					}
					iconFrame++;
					notification.contentView.setProgressBar(R.id.proBar, 100, progress, false);
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(notId, notification);
				}
			} else {
				// The first call only creates and shows the notification; later calls update it.
				Notification notification = new Notification();
				notifications.put(notId, notification);
				NotificationHelper.showDownloadNotification(context, R.drawable.download_icon, notification, fileName, notId, progress);
			}
		}

		void saveRecord(Context context) {
			// With a nonzero taskId the id column is set, so an update keeps the row's key. With
			// 0, the database assigns a key on insert.
			ContentValues initialValues = new ContentValues();
			// 如果id存在的话，进行列的赋值,将该项作为主键，不存在的话先添加
			if(taskId!=0)
				initialValues.put("id", taskId);
			initialValues.put("name", fileName);
			initialValues.put("url", url);
			initialValues.put("downloaded", file.length());
			initialValues.put("total", totalSize);
			// paused is stored through ContentValues' Boolean overload.
			initialValues.put("ispause", paused);
			initialValues.put("path", file.getPath());
			Cursor query = null;
			try {
				query = DatabaseHelper.getInstance(context).rawQuery(
						"select * from " + DatabaseHelper.downloadMissionTable +" where id="+taskId, null);
				// Updates the row when one with this id exists. Otherwise it inserts a row and
				// adopts the new row id as taskId, so later saves update that row.
				if (query.getCount() > 0) {
					DatabaseHelper.getInstance(context).update(DatabaseHelper.downloadMissionTable, initialValues, "id=" + taskId,
							null);
				} else {
					// 插入后用返回的主键作为任务标识
					taskId = (int) DatabaseHelper.getInstance(context).insert(DatabaseHelper.downloadMissionTable, null, initialValues);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (query != null)
					query.close();
			}
		}
	}
	/**
	 * Redraws one list row from its task's file length and totalSize. It is posted to the task's
	 * handler, so it never runs on the download thread.
	 */
	public static final class ItemViewUpdater implements Runnable {
		DownloadTaskManager.DownloadTask task;
		ViewGroup view;

		ItemViewUpdater(ViewGroup view, DownloadTaskManager.DownloadTask task) {
			this.view = view;
			this.task = task;
		}

		public final void run() {
			// Any error while drawing is printed and swallowed, so it does not propagate to the
			// handler's thread.
			try {
				ImageView icon_left =(ImageView) view.findViewById(R.id.icon_left);
				ImageView iv =(ImageView) view.findViewById(R.id.icon_right);
				((TextView)view.findViewById(R.id.name)).setText(task.fileName);
				ProgressBar progressBar = ((ProgressBar)view.findViewById(R.id.progress));
				progressBar.setMax(100);
				// Percent from bytes on disk: 3 MiB of 12 MiB shows 25.
				progressBar.setProgress((int)(100 * task.file.length()/ task.totalSize));
				System.out.println("liuyandownloader.mFile.length()~~~!!!!"+(int)(100 * task.file.length()/ task.totalSize)+"--->hashcod:"+view.hashCode());
				view.findViewById(R.id.speed);
				TextView count = (TextView) view.findViewById(R.id.count);
				// Sizes are in MiB of 1048576 bytes and shown with one decimal as "downloaded
				// M/total M".
				float downloaded =task.file.length()/ 1048576F;
				float total = task.totalSize/ 1048576F;
				count.setText(CommonUtils.formatOneDecimal(downloaded)+"M/"+CommonUtils.formatOneDecimal(total)+"M");
				// Three states: paused, in progress while the file is shorter than totalSize, or
				// complete. When complete, the bar hides and an .apk file shows its own icon if
				// that icon can be read.
				if (task.paused)
	        	{
					iv.setImageResource(R.drawable.download_pause);
	        	}
				else if (task.file.length() < task.totalSize)
	        	{
					iv.setImageResource(R.drawable.downloading_right);
					progressBar.setVisibility(View.VISIBLE);
	        	}
	        	else
	        	{
	        		iv.setImageResource(R.drawable.downloading_right);
	        		progressBar.setVisibility(View.GONE);
	        		if(task.fileName.endsWith(".apk")){
	        			Drawable apkIcon = AppUtil.getApkIcon(task.context,task.file.getPath());
	        			if (apkIcon != null) {
	        				icon_left.setImageDrawable(apkIcon);
	        			}
	        		}
	        	}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
