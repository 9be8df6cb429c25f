/*
 * Empty marker that XStream writes as a bare ServiceSuccess element.
 */
package com.lanladex.sa.im.common.rest;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ServiceSuccess")
public class ServiceSuccess {

}
