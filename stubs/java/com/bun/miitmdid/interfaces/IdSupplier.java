// Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA OAID SDK (not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
