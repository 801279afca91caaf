package com.wellaren.service.forum;

/**
 * A forum server's answer: whether it succeeded, its data and its message.
 */
public class ServiceResult<T> {
	public boolean success;
	public T data;
	public String message;
}
