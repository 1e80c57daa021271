package com.cyvenor.b;

/**
 * Send the queue, sleep f ms, and repeat while stored notifications remain. If f is 0, exit at
 * once.
 */
final class l extends Thread
{
	final k a;

	l(k queue)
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
					c_2.a(k.class.toString(), "********* Sleeping " + a.f + " ms *********");
					sleep(a.f);
				}
				catch (InterruptedException interruptedException)
				{
					c_2.a(k.class.toString(), "Exception in notification thread why waiting for next loop", interruptedException);
				}
				synchronized (a.b)
				{
					flag = a.b();
					if (!flag)
					{
						c_2.a(k.class.toString(), "Will finish : No more to notify");
						return;
					}
					c_2.a(k.class.toString(), "Will continue : Still to notify");
				}
			}
		} else
		{
			c_2.b("Error in initialization of notification thread");
			c_2.b(k.class.toString(), "Notification thread can't be started because sleep time is set to 0");
			return;
		}
	}
}
