/*
 * Runs the queue's send loop off the caller's thread. Each round sends under sendLock, sleeps,
 * then checks under sendLock whether stored notifications remain, and ends when none do. It reads
 * the queue's package-private sleepMillis and sendLock directly.
 */
package com.cyvenor.common;

/**
 * Send the queue, sleep sleepMillis ms, and repeat while stored notifications remain. If
 * sleepMillis is 0, exit at once.
 */
final class NotificationThread extends Thread
{
	final NotificationQueue queue;

	NotificationThread(NotificationQueue queue)
	{
		super();
		this.queue = queue;
	}

	@Override
	public void run()
	{
		// 4 is one below Thread.NORM_PRIORITY.
		setPriority(4);
		if (queue.sleepMillis != 0L)
		{
			boolean flag = true;
			while (flag) 
			{
				synchronized (queue.sendLock)
				{
					queue.sendAll();
				}
				try
				{
					AppLogger.debug(NotificationQueue.class.toString(), "********* Sleeping " + queue.sleepMillis + " ms *********");
					// An interrupt only cuts the pause short; the loop still goes on to the
					// pending check.
					sleep(queue.sleepMillis);
				}
				catch (InterruptedException interruptedException)
				{
					AppLogger.debug(NotificationQueue.class.toString(), "Exception in notification thread why waiting for next loop", interruptedException);
				}
				synchronized (queue.sendLock)
				{
					flag = queue.hasPending();
					if (!flag)
					{
						AppLogger.debug(NotificationQueue.class.toString(), "Will finish : No more to notify");
						return;
					}
					AppLogger.debug(NotificationQueue.class.toString(), "Will continue : Still to notify");
				}
			}
		} else
		{
			AppLogger.error("Error in initialization of notification thread");
			AppLogger.error(NotificationQueue.class.toString(), "Notification thread can't be started because sleep time is set to 0");
			return;
		}
	}
}
