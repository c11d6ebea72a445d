package com.dratetia.libraries.clcommunity.model.information;

/**
 * The news ("information") part a topic may carry; kept with the topic as sent, no screen reads
 * its fields.
 */
public class InformationModel {
}
