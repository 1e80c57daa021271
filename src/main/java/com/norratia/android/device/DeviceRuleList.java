/*
 * Keeps an ordered list of allow and deny rules and picks the first one that fits the running
 * device. Every add method pushes its rule onto the front, so the rule added last is checked first
 * and wins over older ones. findMatchingRule walks the list from there and returns null when no
 * rule fits.
 */
package com.norratia.android.device;

import com.norratia.android.Norratia;

import java.util.Iterator;
import java.util.LinkedList;

final class DeviceRuleList
{

	private LinkedList rules;
	
	DeviceRuleList()
	{
		rules = new LinkedList();
	}

	final void clearRules()
	{
		rules.clear();
	}

	final void allowDevice(String device)
	{
		rules.addFirst(new DeviceRule("", device, -1, true));
	}

	final void allowDeviceForSdk(String device, int sdk)
	{
		rules.addFirst(new DeviceRule("", device, sdk, true));
	}

	final DeviceRule findMatchingRule()
	{
		String board = Norratia.getBoard();
		String device = Norratia.getDevice();
		int sdk = android.os.Build.VERSION.SDK_INT;
		Iterator it = rules.iterator();
		do
		{
			if (!it.hasNext())
				break;
			DeviceRule rule = (DeviceRule) it.next();
			// A rule matches on either name. Device rules carry an empty board and board rules an
			// empty device, and the comparison is exact against the lowercased rule values.
			if (board.equals(rule.board) || device.equals(rule.device))
			{
				// A negative SDK matches any level. Otherwise the running level must equal it
				// exactly, so a rule for 23 does not cover 24.
				if (rule.sdk < 0 || sdk == rule.sdk)
					return rule;
			}
		} while (true);
		return null;
	}

	final void denyDevice(String device)
	{
		rules.addFirst(new DeviceRule("", device, -1, false));
	}

	final void denyDeviceForSdk(String device, int sdk)
	{
		rules.addFirst(new DeviceRule("", device, sdk, false));
	}

	final void allowBoard(String board)
	{
		rules.addFirst(new DeviceRule(board, "", -1, true));
	}

	final void allowBoardForSdk(String board, int sdk)
	{
		rules.addFirst(new DeviceRule(board, "", sdk, true));
	}

	final void denyBoard(String board)
	{
		rules.addFirst(new DeviceRule(board, "", -1, false));
	}

	final void denyBoardForSdk(String board, int sdk)
	{
		rules.addFirst(new DeviceRule(board, "", sdk, false));
	}

}
