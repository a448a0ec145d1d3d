package com.lanrelor.rubik.report02.model;

/**
 * One examination in a list: its name and date.
 */
public class PhysicalExaminationModel {
	public String name;
	public String date;
}
