/*
 * Empty final class with no members, state or behavior.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

public final class Placeholder
{
}
