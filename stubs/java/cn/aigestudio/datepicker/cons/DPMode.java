/*
 * Small replacement for the DatePicker library's DPMode, written for this project (not the library's
 * code): how many days a tap picks.
 */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
	SINGLE, MULTIPLE, NONE
}
