/*
 * Finds the local host's address and address family, and turns an interface name or IP string into
 * an address string. Failures from the JDK network lookups are wrapped in CommonsException, except
 * in getAddrTypeForLocalIp, which returns null instead.
 */
package com.bralalio.corona.commons.net;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.validator.routines.InetAddressValidator;

public class NetworkHelper {
	
    public static String getCurrentLocalIp() throws CommonsException {
        try {
            InetAddress localAddr = InetAddress.getLocalHost();
            return localAddr.getHostAddress(); // works also IPV6 addresses
        } catch (UnknownHostException e) {
            throw new CommonsException(e);
        }
    } 		
    
	/**
	 * Returns "IPv4" for any local address that is not IPv6, and null when the local host cannot
	 * be resolved.
	 */
	public static String getAddrTypeForLocalIp(){
		String addrType = null;
		try{
			InetAddress localAddr = InetAddress.getLocalHost();
			addrType= "IPv4";
			if (localAddr instanceof Inet6Address) {
				addrType= "IPv6";
		    }
		}
		catch (UnknownHostException e) {
			//Ignore
		}
		return addrType;
	}

	/**
	 * 
	 * @param intf | either an IP or an Interface name
	 * @return the IP address, IPv6 addresses of an interface in brackets
	 * 
	 * @throws CommonsException 
	 */
	public static String resolveIp(String intf) throws CommonsException{
		String ip = null;
		
		// Valid IPv4 or IPv6 literals are returned unchanged; null, empty and "localhost" also
		// pass through as given.
		if (!InetAddressValidator.getInstance().isValid(intf)){
			if (StringUtils.isEmpty(intf) || StringUtils.equals(intf, "localhost") ){
				ip = intf;
			}			
			else{
				try {
					NetworkInterface networkIf = NetworkInterface.getByName(intf);
					// An unknown interface name fails here with Validate's NullPointerException,
					// not CommonsException.
					Validate.notNull(networkIf, "Interface " + intf + " not found");
			
					Enumeration<InetAddress> addrs = networkIf.getInetAddresses();
					Validate.notNull(addrs);
					
					// Only the first address the interface lists is used, so the result's family
					// depends on enumeration order.
					InetAddress addr = addrs.nextElement();
					
					ip = addr.getHostAddress();
					// IPv6 results are bracketed, e.g. fe80::1 becomes [fe80::1].
					if (addr instanceof Inet6Address) {
						ip = "[" + ip + "]";
					}
				} catch (SocketException e) {
					throw new CommonsException(e);
				}
			}
		}
		else{
			ip = intf;
		}
				
		return ip;
	}
		

}
