/*
 * Stand-in for org.cybergarage.upnp.ssdp.SSDPPacket, the SSDP notify packet of the CyberLink UPnP
 * library that the Ykan Wi-Fi TV SDK passes on to WifiSearchDeviceState.deviceNotifyReceived.
 * The app reads nothing from it, and the stand-in search sends none.
 */
package org.cybergarage.upnp.ssdp;

/**
 * Empty here; CyberLink's SSDPPacket wraps the received datagram and reads the SSDP headers from
 * it.
 */
public class SSDPPacket {
}
