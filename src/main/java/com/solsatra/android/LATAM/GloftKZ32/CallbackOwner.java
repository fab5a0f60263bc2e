package com.solsatra.android.LATAM.GloftKZ32;

/**
 * A task that hands a DownloadCallback to the update notice.
 */
interface CallbackOwner
{
}
