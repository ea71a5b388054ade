package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier (not available here): gives the device's OAID. */
public interface IdSupplier {
    String getOAID();
}
