/*
 * Stand-in for the MSA (official OAID) SDK, a device service not rebuilt here: it hands out an OAID
 * it creates once and keeps, so the id is stable across starts.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
