/*
 * Carries the metadata of one route: its type, its target as either a runtime Class or a
 * compile-time Element, path, group, priority, an extra int, parameter types, name and autowired
 * fields. The no-argument constructor leaves everything to the setters. All other constructors and
 * both static factories end in the nine-argument constructor. The factories leave rawType and name
 * null, and the Route-based constructors copy name, path, group, priority and extras from the
 * annotation. Most setters return this so calls can be chained, but setAutowiredParams and setName
 * return nothing.
 */
package com.alibaba.android.arouter.facade.meta;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.enums.RouteType;

import java.util.Map;

import javax.lang.model.element.Element;

public class RouteMeta {

    private RouteType routeType;

    private Element rawType;

    private Class<?> destination;

    private String path;

    private String group;


    /**
     * Only the no-argument constructor keeps this default of -1; every other constructor passes in
     * its own priority.
     */
    private int priority = -1;

    private int extra;

    private Map<String, Integer> paramsType;

    private String name;

    private Map<String, Autowired> autowiredParams;

    /**
     * Leaves all references null, extra at 0 and priority at -1, so the setters must fill them in.
     */
    public RouteMeta() {
    }

    public RouteMeta(RouteType routeType, Element rawType, Class<?> destination, String name, String path, String group,
                     Map<String, Integer> paramsType, int priority, int extra) {
        this.routeType = routeType;
        this.name = name;
        this.destination = destination;
        this.rawType = rawType;
        this.path = path;
        this.group = group;
        this.paramsType = paramsType;
        this.priority = priority;
        this.extra = extra;
    }

    /**
     * Builds a route from a runtime class, with no Element, no name and no parameter-type map.
     */
    public static RouteMeta create(RouteType type, Class<?> destination, String path, String group, int priority, int extra) {
        return new RouteMeta(type, null, destination, null, path, group, null, priority, extra);
    }

    /**
     * Same as create, except that the given paramsType map is kept.
     */
    public static RouteMeta createWithParams(RouteType type, Class<?> destination, String path, String group,
                                             Map<String, Integer> paramsType, int priority, int extra) {
        return new RouteMeta(type, null, destination, null, path, group, paramsType, priority, extra);
    }

    /**
     * Runtime form: rawType and paramsType stay null, and the Route annotation supplies name,
     * path, group, priority and extras.
     */
    public RouteMeta(Route route, Class<?> destination, RouteType type) {
        this(type, null, destination, route.name(), route.path(), route.group(), null, route.priority(), route.extras());
    }

    /**
     * Annotation-processing form: destination stays null and the Element takes its place.
     */
    public RouteMeta(Route route, Element rawType, RouteType type, Map<String, Integer> paramsType) {
        this(type, rawType, null, route.name(), route.path(), route.group(), paramsType, route.priority(), route.extras());
    }

    public Map<String, Integer> getParamsType() {
        return paramsType;
    }

    public RouteMeta setParamsType(Map<String, Integer> paramsType) {
        this.paramsType = paramsType;
        return this;
    }

    public Map<String, Autowired> getAutowiredParams() {
        return autowiredParams;
    }

    /**
     * No constructor sets this map, so it stays null until this setter runs.
     */
    public void setAutowiredParams(Map<String, Autowired> autowiredParams) {
        this.autowiredParams = autowiredParams;
    }

    public Element getRawType() {
        return rawType;
    }

    public RouteMeta setRawType(Element rawType) {
        this.rawType = rawType;
        return this;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    public RouteMeta setRouteType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public RouteMeta setDestination(Class<?> destination) {
        this.destination = destination;
        return this;
    }

    public String getPath() {
        return path;
    }

    public RouteMeta setPath(String path) {
        this.path = path;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public RouteMeta setGroup(String group) {
        this.group = group;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public RouteMeta setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getExtra() {
        return extra;
    }

    public RouteMeta setExtra(int extra) {
        this.extra = extra;
        return this;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike most setters this returns void, so no further setter can be chained after it.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // autowiredParams is not part of this text.
        return "RouteMeta{" +
                "type=" + routeType +
                ", rawType=" + rawType +
                ", destination=" + destination +
                ", path='" + path + '\'' +
                ", group='" + group + '\'' +
                ", priority=" + priority +
                ", extra=" + extra +
                ", paramsType=" + paramsType +
                ", name='" + name + '\'' +
                '}';
    }
}
