/*
 * Callback for a chosen date; Util.showDatePickerDialog passes it the date as dd/MM/yyyy text.
 */
package com.zalrerix.interfaces;

public interface DatePickerListener {
	void onDatePicked(Object selectedDate);
}
