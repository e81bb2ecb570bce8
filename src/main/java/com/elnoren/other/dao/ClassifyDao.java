/*
 * Declares the classify operations: listing all or by type, fetching, checking existence and
 * deleting by uuid, looking up a uuid by name, renaming, and plain or existence-checked inserts.
 */
package com.elnoren.other.dao;

import java.util.List;

import unnamed.Classify;

public interface ClassifyDao {

    public List<Classify> getCatalogs();

    public List<Classify> getCatalogs(int type);

    public Classify get(String uuid);

    public boolean insert(Classify classify);

    public String getUUID(String name);

    public String getUUID(String name, int type);

    public boolean update(String uuid, String newName);

    public boolean insertIfNotExist(Classify classify);

    public boolean isExist(Classify classify);

    public boolean isExist(String uuid);

    public boolean delete(String uuid);
}
