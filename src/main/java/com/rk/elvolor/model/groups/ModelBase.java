package com.rk.elvolor.model.groups;

/**
 * Base class for the group list models.
 */
@SuppressWarnings("unused")
public class ModelBase {
}
