/*
 * Shared int codes for activity requests and results; REQUEST_ and RESULT_ values overlap from 1
 * to 4, so each set is distinct only within itself.
 */
package zj.health.patient;

public interface RequestCode {
	final int REQUEST_ONE = 0x01;
	final int REQUEST_TWO = 0x02;
	final int REQUEST_THREE = 0x03;
	final int REQUEST_FOUR = 0x04;
	final int REQUEST_1001 = 1001;
	final int REQUEST_1002 = 1002;

	final int RESULT_ONE = 0x01;
	final int RESULT_TWO = 0x02;
	final int RESULT_THREE = 0x03;
	final int RESULT_FOUR = 0x04;
	final int RESULT_FIVE = 0x05;
	final int RESULT_SIX = 0x06;
}
