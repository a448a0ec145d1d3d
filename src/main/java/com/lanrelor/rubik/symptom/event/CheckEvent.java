package com.lanrelor.rubik.symptom.event;

/**
 * Posted on the bus when an answer is checked or unchecked.
 */
public class CheckEvent {
	public long id;
	public boolean checked;

	public CheckEvent(long id, boolean checked) {
		this.id = id;
		this.checked = checked;
	}
}
