/*
 * Identifies a device by manufacturer, model and product strings. Two keys are equal only when all
 * three match exactly, with case counted.
 */
package com.norratia.android.device;

public final class DeviceKey {
	public DeviceKey(String manufacturer, String model, String product)
	{
		this.manufacturer = manufacturer;
		this.model = model;
		this.product = product;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o instanceof DeviceKey)
			return ((DeviceKey)o).manufacturer.equals(this.manufacturer) &&
					((DeviceKey)o).model.equals(this.model) &&
					((DeviceKey)o).product.equals(this.product);
		else
			return false;
	}

	private String manufacturer;
	private String model;
	private String product;
}
