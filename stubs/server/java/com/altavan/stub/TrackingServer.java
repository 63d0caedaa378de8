/*
 * Stand-in for the tracking server that the app talks to (no registry serves it): a Restlet 2.5
 * server on 127.0.0.1:8182 that answers the calls under /app/ from the accounts, devices, groups
 * and positions in stubs/server/data.json, kept in memory, and its POI. Each body is the String[]
 * that the app sends, as JSON; the call is told by its path and verb. A GET of AddPois has no body.
 */
package com.altavan.stub;

import com.altavan.data.AddPois;
import com.altavan.data.Center;
import com.altavan.data.CenterGroup;
import com.altavan.data.Device;
import com.altavan.data.DeviceGroup;
import com.altavan.data.ListofCenterGroups;
import com.altavan.data.ListofCenters;
import com.altavan.data.ListofDeviceGroups;
import com.altavan.data.ListofDevices;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.restlet.Component;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.data.Protocol;
import org.restlet.data.Status;
import org.restlet.representation.StringRepresentation;

public class TrackingServer extends Restlet {
    public static final int PORT = 8182;
    private static final String DATA = "stubs/server/data.json";
    private static final String RUNNING = TrackingServer.class.getName();
    private static final String REQUEST_TIME = "yyyy/MM/dd:HH:mm:ss";
    private static final String DATETIME = "dd-MMM-yy HH:mm:ss Z";
    private static final int PAGE = 100;
    private static final int LIVE = 10;
    private static final ObjectMapper JSON =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static TrackingServer running;
    private static Component component;
    private JsonNode data;

    /** Starts the server unless it runs, and loads the data file afresh on every call. */
    public static synchronized TrackingServer launch() throws Exception {
        if (component == null || !component.isStarted()) {
            halt();
            running = new TrackingServer();
            component = new Component();
            component.getLogService().setEnabled(false);
            component.getServers().add(Protocol.HTTP, "127.0.0.1", PORT);
            component.getDefaultHost().attach("/app/{call}", running);
            component.start();
            System.getProperties().put(RUNNING, (AutoCloseable) component::stop);
        }
        running.reload();
        return running;
    }

    /**
     * Stops the server, as when it cannot be reached, whichever of Robolectric's class loaders
     * started it (the JVM's properties are shared by them); launch() starts it again.
     */
    public static synchronized void halt() throws Exception {
        Object started = System.getProperties().remove(RUNNING);
        if (started instanceof AutoCloseable) {
            ((AutoCloseable) started).close();
        }
    }

    public synchronized void reload() throws Exception {
        data = JSON.readTree(new File(DATA));
    }

    public static void main(String[] args) throws Exception {
        launch();
        System.out.println("Tracking server stand-in on http://127.0.0.1:" + PORT + "/app/");
        Thread.currentThread().join();
    }

    @Override
    public synchronized void handle(Request request, Response response) {
        try {
            String call = (String) request.getAttributes().get("call");
            Object answer = "AddPois".equals(call) && Method.GET.equals(request.getMethod())
                    ? JSON.convertValue(data.get("poi"), AddPois.class)
                    : answer(call, request.getMethod(), JSON.readValue(request.getEntity().getText(), String[].class));
            if (answer == null) {
                response.setStatus(Status.CLIENT_ERROR_NOT_FOUND);
            } else if (answer instanceof String) {
                response.setEntity(new StringRepresentation((String) answer, MediaType.TEXT_PLAIN));
            } else {
                response.setEntity(JSON.writeValueAsString(answer), MediaType.APPLICATION_JSON);
            }
        } catch (Exception e) {
            response.setStatus(Status.CLIENT_ERROR_BAD_REQUEST, e.getMessage());
        }
    }

    private Object answer(String call, Method method, String[] p) throws ParseException {
        JsonNode account = account(p[0]);
        JsonNode users = account == null ? null : account.get("users");
        boolean user = users != null && users.has(p[1]);
        if ("AccountInfo".equals(call) && Method.PUT.equals(method)) {
            return user && users.get(p[1]).asText().equals(p[2]);
        }
        if ("AccountInfo".equals(call) && Method.POST.equals(method)) {
            boolean changed = user && users.get(p[1]).asText().equals(p[2]);
            if (changed) {
                ((ObjectNode) users).put(p[1], p[3]);
            }
            return changed;
        }
        if ("DeviceList".equals(call)) {
            ListofDevices devices = new ListofDevices();
            for (JsonNode device : devices(user ? account : null)) {
                devices.getArdevice().add(JSON.convertValue(device, Device.class));
            }
            return devices;
        }
        if ("DeviceGroupList".equals(call)) {
            ListofDeviceGroups groups = new ListofDeviceGroups();
            if (user) {
                for (JsonNode group : account.get("groups")) {
                    groups.getArdeviceGroup().add(JSON.convertValue(group, DeviceGroup.class));
                }
            }
            return groups;
        }
        if ("CenterGroupList".equals(call)) {
            ListofCenterGroups entries = new ListofCenterGroups();
            for (JsonNode device : devices(user ? account : null)) {
                if (device.get("group").toString().contains("\"" + p[2] + "\"")) {
                    List<JsonNode> inRange = positions(device, p[3], p[4]);
                    if (!inRange.isEmpty()) {
                        entries.getArcentergroup().add(entry(device, inRange.get(inRange.size() - 1)));
                    }
                }
            }
            return entries;
        }
        JsonNode device = device(user ? account : null, p[2]);
        if (device == null) {
            return "CenterList".equals(call) || "VehicleLive".equals(call) ? new ListofCenters() : null;
        }
        if ("CenterList".equals(call)) {
            List<JsonNode> inRange = positions(device, p[3], p[4]);
            return centers(inRange.subList(0, Math.min(PAGE, inRange.size())));
        }
        if ("VehicleLive".equals(call)) {
            List<JsonNode> all = positions(device, null, null);
            return centers(all.subList(Math.max(0, all.size() - LIVE), all.size()));
        }
        if ("CutOff".equals(call) && Method.POST.equals(method)) {
            return device.get("cutoff").asBoolean() ? "Cut Off Enabled" : "Cut Off Disabled";
        }
        if ("CutOff".equals(call) && Method.PUT.equals(method)) {
            ((ObjectNode) device).put("cutoff", "Enable Cut Off".equals(p[3]));
            return true;
        }
        if ("VehicleInfo".equals(call) && Method.PUT.equals(method)) {
            ((ObjectNode) device).put("vehiclename", p[3]);
            return true;
        }
        return null;
    }

    private JsonNode account(String name) {
        for (JsonNode account : data.get("accounts")) {
            if (account.get("account").asText().equals(name)) {
                return account;
            }
        }
        return null;
    }

    private static Iterable<JsonNode> devices(JsonNode account) {
        return account == null ? new ArrayList<JsonNode>() : account.get("devices");
    }

    private static JsonNode device(JsonNode account, String deviceid) {
        for (JsonNode device : devices(account)) {
            if (device.get("deviceid").asText().equals(deviceid)) {
                return device;
            }
        }
        return null;
    }

    /** The device's positions from..to (both yyyy/MM/dd:HH:mm:ss, null for no bound), oldest first. */
    private static List<JsonNode> positions(JsonNode device, String from, String to) throws ParseException {
        SimpleDateFormat request = new SimpleDateFormat(REQUEST_TIME, Locale.US);
        Date start = from == null ? new Date(Long.MIN_VALUE) : request.parse(from);
        Date end = to == null ? new Date(Long.MAX_VALUE) : request.parse(to);
        List<JsonNode> found = new ArrayList<JsonNode>();
        for (JsonNode position : device.get("positions")) {
            Date at = request.parse(position.get("time").asText());
            if (!at.before(start) && !at.after(end)) {
                found.add(position);
            }
        }
        found.sort((a, b) -> a.get("time").asText().compareTo(b.get("time").asText()));
        return found;
    }

    private static ListofCenters centers(List<JsonNode> positions) throws ParseException {
        ListofCenters centers = new ListofCenters();
        for (JsonNode position : positions) {
            Center center = JSON.convertValue(position, Center.class);
            center.setDatetime(format(position, DATETIME));
            centers.getArcenter().add(center);
        }
        return centers;
    }

    private static CenterGroup entry(JsonNode device, JsonNode position) throws ParseException {
        CenterGroup entry = JSON.convertValue(position, CenterGroup.class);
        entry.setDevice(device.get("deviceid").asText());
        entry.setDatetime(format(position, DATETIME));
        entry.setDate(format(position, "dd/MM/yyyy"));
        entry.setTime(format(position, "HH:mm:ss"));
        return entry;
    }

    private static String format(JsonNode position, String pattern) throws ParseException {
        Date at = new SimpleDateFormat(REQUEST_TIME, Locale.US).parse(position.get("time").asText());
        return new SimpleDateFormat(pattern, Locale.US).format(at);
    }
}
