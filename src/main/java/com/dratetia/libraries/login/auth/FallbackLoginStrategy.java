/*
 * Behaves as DisabledLoginStrategy; QuickLoginFactory returns it for restricted SIMs whose type is
 * not "1".
 */
package com.dratetia.libraries.login.auth;

public final class FallbackLoginStrategy extends DisabledLoginStrategy {
}
