/*
 * Declares a public class with no fields or methods of its own.
 */
package com.torrario.utils;

public class SMSAuthenticationUtil {

}
