/*
 * A label and its shown value, one row of a card.
 */
package com.wellaren.data;

public class LabelValue {
	public String label;
	public String value;
}
