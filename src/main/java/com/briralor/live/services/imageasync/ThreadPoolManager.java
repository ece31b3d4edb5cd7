package com.briralor.live.services.imageasync;

import com.briralor.live.utils.Log;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载线程池：固定数量的工作线程从任务队列取任务执行。
 * type 为取任务的顺序：0 先加入的先执行，1 后加入的先执行(列表滚动时先加载最新看到的图片)。
 */
public class ThreadPoolManager {

	private static final String TAG = "ThreadPoolManager";

	private static final int TYPE_FIFO = 0;
	private static final int TYPE_LIFO = 1;

	private static ThreadPoolManager instance;

	private final int type;
	private final LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<Runnable>();

	private ThreadPoolManager(int type, int poolSize) {
		this.type = type;
		for (int i = 0; i < poolSize; i++) {
			Thread worker = new Thread(new Worker(), "ImagePool-" + i);
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * 第一次调用时按参数建立线程池，以后的调用返回同一个线程池
	 *
	 * @param type     取任务的顺序，TYPE_FIFO 或 TYPE_LIFO
	 * @param poolSize 工作线程数
	 */
	public static synchronized ThreadPoolManager getInstance(int type, int poolSize) {
		if (instance == null) {
			instance = new ThreadPoolManager(type, poolSize);
		}
		return instance;
	}

	public void addAsyncTask(Runnable task) {
		taskQueue.offerLast(task);
	}

	private class Worker implements Runnable {
		@Override
		public void run() {
			while (true) {
				Runnable task;
				try {
					task = type == TYPE_LIFO ? taskQueue.takeLast() : taskQueue.takeFirst();
				} catch (InterruptedException e) {
					return;
				}
				try {
					task.run();
				} catch (Exception e) {
					Log.e(TAG, "task error:" + e.getMessage());
				}
			}
		}
	}
}
