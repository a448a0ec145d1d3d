package com.lanrelor.rubik.user.event;

/**
 * Posted on the bus when an account request (register, password reset or change, profile update)
 * succeeded.
 */
public class RegisterSuccessEvent {
}
