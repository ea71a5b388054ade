package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's result listener (not available here): the 1.0.23 kind, (isSupport, IdSupplier). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
