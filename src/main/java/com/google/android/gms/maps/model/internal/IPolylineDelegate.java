/*
 * Controls one polyline through a binder with setters and getters for each drawing property, plus
 * removal and identity checks answered by the implementing side.
 */
package com.google.android.gms.maps.model.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException, since an IInterface may be backed by a binder in another
 * process. Callers must catch or propagate it.
 */
public interface IPolylineDelegate extends IInterface {
    void remove() throws RemoteException;

    void setWidth(float value) throws RemoteException;

    void setColor(int value) throws RemoteException;

    /**
     * Takes a raw List, and getPoints returns one; this interface does not fix the element type.
     */
    void setPoints(List list) throws RemoteException;

    void setVisible(boolean flag) throws RemoteException;

    /**
     * Named apart from Object.equals and hashCode, so these calls reach the implementation and can
     * throw RemoteException.
     */
    boolean equalsRemote(IPolylineDelegate other) throws RemoteException;

    String getId() throws RemoteException;

    void setZIndex(float value) throws RemoteException;

    void setGeodesic(boolean flag) throws RemoteException;

    List getPoints() throws RemoteException;

    float getWidth() throws RemoteException;

    int getColor() throws RemoteException;

    float getZIndex() throws RemoteException;

    boolean isVisible() throws RemoteException;

    boolean isGeodesic() throws RemoteException;

    int hashCodeRemote() throws RemoteException;
}
