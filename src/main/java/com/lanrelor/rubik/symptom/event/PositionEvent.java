package com.lanrelor.rubik.symptom.event;

/**
 * Posted on the bus by a question page when it is done: position is the 1-based page to show
 * next (past count when the last question is done), count the number of questions.
 */
public class PositionEvent {
	public int position;
	public int count;

	public PositionEvent(int position, int count) {
		this.position = position;
		this.count = count;
	}
}
