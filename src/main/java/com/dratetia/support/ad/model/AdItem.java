package com.dratetia.support.ad.model;

/**
 * The payload of an ad fetched from a single url; its listeners read no field of it.
 */
public class AdItem {
}
