package com.cyvenor.common;

/**
 * Send the queue, sleep f ms, and repeat while stored notifications remain. If f is 0, exit at
 * once.
 */
final class NotificationThread extends Thread
{
	final NotificationQueue a;

	NotificationThread(NotificationQueue queue)
	{
		super();
		a = queue;
	}

	@Override
	public void run()
	{
		setPriority(4);
		if (a.f != 0L)
		{
			boolean flag = true;
			while (flag) 
			{
				synchronized (a.b)
				{
					a.e();
				}
				try
				{
					AppLogger.debug(NotificationQueue.class.toString(), "********* Sleeping " + a.f + " ms *********");
					sleep(a.f);
				}
				catch (InterruptedException interruptedException)
				{
					AppLogger.debug(NotificationQueue.class.toString(), "Exception in notification thread why waiting for next loop", interruptedException);
				}
				synchronized (a.b)
				{
					flag = a.b();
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
