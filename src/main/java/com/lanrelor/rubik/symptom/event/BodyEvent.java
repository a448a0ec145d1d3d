package com.lanrelor.rubik.symptom.event;

/**
 * Posted on the bus when a body region is picked, on the body image or in the region list.
 */
public class BodyEvent {
	public long classId;
	public String className;

	public BodyEvent(long classId, String className) {
		this.classId = classId;
		this.className = className;
	}
}
