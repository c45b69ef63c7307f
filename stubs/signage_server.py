#!/usr/bin/env python3
"""Plain stand-in for the signage server.

The real signage server is not part of this project and is not rebuilt. This
file only lets the player app run against this machine (127.0.0.1) during
development. It uses the Python 3 standard library only.

    python3 stubs/signage_server.py --port 8089 --data stubs/data

Devices are kept in memory (a restart forgets them; the app then gets 401 and
registers again). What is served comes from files in the data folder, re-read
on every request so a person can edit them while the server runs:

    manifest.json   playlist, items, power, watermark (+ "revision")
    commands.json   optional list of commands, each handed to a device once
    update.json     optional OTA answer
    media/          files served under /media/
    screenshots/    uploaded screenshots are saved here

The text "{base}" in those JSON files is replaced by this server's own
http://host:port, so sample media URLs work on any port.
"""

import argparse
import json
import mimetypes
import os
import random
import secrets
import threading
import time
from datetime import datetime, timedelta, timezone
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

CODE_LIFETIME = timedelta(minutes=15)


def now_utc():
    return datetime.now(timezone.utc)


def iso(dt):
    return dt.strftime("%Y-%m-%dT%H:%M:%SZ")


def log(message):
    print(time.strftime("%H:%M:%S"), message, flush=True)


class Device:
    def __init__(self, device_id, hardware_id):
        self.id = device_id
        self.hardware_id = hardware_id
        self.token = secrets.token_hex(16)
        self.code = None
        self.code_expires = None
        self.paired = False
        self.suspended = False
        self.send_full = False    # after a resume the next manifest is sent whole, whatever revision is asked
        self.queue = []           # commands queued through /admin/command
        self.seen_file_ids = set()  # ids from commands.json already handed out

    def summary(self):
        return {
            "deviceId": self.id,
            "hardware_id": self.hardware_id,
            "paired": self.paired,
            "suspended": self.suspended,
            "pairingCode": self.code,
            "pairingCodeExpiresAt": iso(self.code_expires) if self.code_expires else None,
            "queued": len(self.queue),
        }


class State:
    """All devices, in memory, behind one lock."""

    def __init__(self, data_dir):
        self.data_dir = data_dir
        self.lock = threading.Lock()
        self.devices = {}         # id -> Device
        self.next_device_id = 1
        self.next_command_id = 1000

    def by_token(self, token):
        for device in self.devices.values():
            if token and device.token == token:
                return device
        return None

    def by_hardware_id(self, hardware_id):
        for device in self.devices.values():
            if device.hardware_id == hardware_id:
                return device
        return None

    def new_code(self, device):
        in_use = {d.code for d in self.devices.values() if d is not device}
        code = "%06d" % random.randint(0, 999999)
        while code in in_use:
            code = "%06d" % random.randint(0, 999999)
        device.code = code
        device.code_expires = now_utc() + CODE_LIFETIME

    def register(self, hardware_id):
        device = self.by_hardware_id(hardware_id)
        if device is None:
            device = Device(self.next_device_id, hardware_id)
            self.next_device_id += 1
            self.devices[device.id] = device
        if not device.paired and (device.code is None or device.code_expires <= now_utc()):
            self.new_code(device)
        return device

    def read_json(self, name, base):
        """Read a JSON file from the data folder with {base} filled in; None if missing."""
        path = os.path.join(self.data_dir, name)
        if not os.path.isfile(path):
            return None
        with open(path, encoding="utf-8") as f:
            return json.loads(f.read().replace("{base}", base))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "SignageStandIn/1.0"
    state = None  # set in main()

    # ----- small helpers -----

    def base_url(self):
        host = self.headers.get("Host")
        if not host:
            host = "%s:%d" % self.server.server_address[:2]
        return "http://" + host

    def send(self, status, body=b"", content_type="application/json"):
        self.send_response(status)
        if status not in (204, 304):
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if status not in (204, 304):
            self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj).encode("utf-8"))

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length > 0 else b""

    def json_body(self):
        try:
            return json.loads(self.body or b"{}")
        except ValueError:
            return None

    def device(self):
        """The device for the Bearer token, or None after sending 401."""
        auth = self.headers.get("Authorization", "")
        token = auth[7:].strip() if auth.startswith("Bearer ") else ""
        device = self.state.by_token(token)
        if device is None:
            self.send_json({"error": "unauthorized"}, 401)
        return device

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    # ----- dispatch -----

    def do_GET(self):
        self.body = b""
        self.route("GET")

    def do_POST(self):
        self.body = self.read_body()  # always read it, so keep-alive stays in step
        self.route("POST")

    def route(self, method):
        url = urlsplit(self.path)
        path = url.path
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with self.state.lock:
            if method == "POST" and path == "/api/player/register":
                return self.register()
            if method == "GET" and path == "/api/player/manifest":
                return self.manifest()
            if method == "GET" and path == "/api/player/commands":
                return self.commands()
            if (method == "POST" and path.startswith("/api/player/commands/")
                    and path.endswith("/ack")):
                return self.ack(path[len("/api/player/commands/"):-len("/ack")])
            if method == "POST" and path == "/api/player/heartbeat":
                return self.heartbeat()
            if method == "POST" and path == "/api/player/screenshot":
                return self.screenshot()
            if method == "GET" and path == "/api/player/update":
                return self.update()
            if method == "POST" and path == "/admin/pair":
                return self.admin_pair()
            if method == "POST" and path == "/admin/suspend":
                return self.admin_suspend()
            if method == "POST" and path == "/admin/command":
                return self.admin_command()
            if method == "GET" and path == "/admin/devices":
                return self.send_json([d.summary() for d in self.state.devices.values()])
        if method == "GET" and path.startswith("/media/"):
            return self.media(path[len("/media/"):])
        self.send_json({"error": "not found"}, 404)

    # ----- player routes -----

    def register(self):
        req = self.json_body()
        if not isinstance(req, dict) or not req.get("hardware_id"):
            return self.send_json({"error": "hardware_id required"}, 400)
        device = self.state.register(str(req["hardware_id"]))
        log("register %s -> device %d (app %s, android %s, screen %s)" % (
            device.hardware_id, device.id, req.get("app_version"),
            req.get("android_version"), req.get("screen")))
        res = {"deviceId": device.id, "deviceToken": device.token, "paired": device.paired}
        if not device.paired:
            res["pairingCode"] = device.code
            res["pairingCodeExpiresAt"] = iso(device.code_expires)
            log("pairing code for device %d: %s" % (device.id, device.code))
        self.send_json(res)

    def manifest(self):
        device = self.device()
        if device is None:
            return
        if device.suspended:
            return self.send_json({"paired": False, "status": "suspended"})
        if not device.paired:
            return self.send_json({"paired": False})
        manifest = self.state.read_json("manifest.json", self.base_url())
        if manifest is None:
            return self.send_json({"error": "manifest.json missing"}, 500)
        try:
            asked = int(self.query.get("revision", "0"))
        except ValueError:
            asked = 0
        if asked == manifest.get("revision", 0) and not device.send_full:
            return self.send(304)
        device.send_full = False
        manifest["paired"] = True
        self.send_json(manifest)

    def commands(self):
        device = self.device()
        if device is None:
            return
        out = list(device.queue)
        device.queue.clear()
        from_file = self.state.read_json("commands.json", self.base_url()) or []
        if isinstance(from_file, dict):
            from_file = from_file.get("commands", [])
        for cmd in from_file:
            if cmd.get("id") not in device.seen_file_ids:
                device.seen_file_ids.add(cmd.get("id"))
                out.append(cmd)
        if out:
            log("commands for device %d: %s" % (device.id, json.dumps(out)))
        self.send_json({"commands": out})

    def ack(self, command_id):
        device = self.device()
        if device is None:
            return
        log("ack from device %d: command %s" % (device.id, command_id))
        self.send_json({"ok": True})

    def heartbeat(self):
        device = self.device()
        if device is None:
            return
        log("heartbeat from device %d: %s" % (device.id, self.body.decode("utf-8", "replace")))
        # HeartbeatRes declares "ts" as a string, so the epoch millis go out quoted.
        self.send_json({"ok": True, "ts": str(int(time.time() * 1000))})

    def screenshot(self):
        device = self.device()
        if device is None:
            return
        content_type = self.headers.get("Content-Type", "")
        if not content_type.startswith("multipart/form-data"):
            return self.send_json({"error": "multipart/form-data expected"}, 400)
        head = ("Content-Type: %s\r\nMIME-Version: 1.0\r\n\r\n" % content_type).encode("latin-1")
        message = BytesParser(policy=policy.default).parsebytes(head + self.body)
        fields, image = {}, None
        for part in message.iter_parts():
            name = part.get_param("name", header="content-disposition")
            if part.get_filename() is not None or part.get_content_maintype() == "image":
                image = image or part.get_payload(decode=True)  # the first file part
            else:
                fields[name] = part.get_payload(decode=True).decode("utf-8", "replace")
        if not image:
            return self.send_json({"error": "no file part"}, 400)
        ts = "".join(c for c in fields.get("ts", "") if c.isdigit()) or str(int(time.time() * 1000))
        folder = os.path.join(self.state.data_dir, "screenshots")
        os.makedirs(folder, exist_ok=True)
        target = os.path.join(folder, "%d-%s.jpg" % (device.id, ts))
        with open(target, "wb") as f:
            f.write(image)
        log("screenshot from device %d: %s (%d bytes) fields %s" % (
            device.id, target, len(image), json.dumps(fields)))
        self.send_json({"ok": True})

    def update(self):
        device = self.device()
        if device is None:
            return
        update = self.state.read_json("update.json", self.base_url())
        log("update check from device %d, version_code %s" % (
            device.id, self.query.get("version_code")))
        if update is None:
            return self.send(204)
        self.send_json(update)

    # ----- media files -----

    def media(self, rel):
        root = os.path.realpath(os.path.join(self.state.data_dir, "media"))
        target = os.path.realpath(os.path.join(root, unquote(rel)))
        if not target.startswith(root + os.sep) or not os.path.isfile(target):
            return self.send_json({"error": "not found"}, 404)
        with open(target, "rb") as f:
            data = f.read()
        content_type = mimetypes.guess_type(target)[0] or "application/octet-stream"
        self.send(200, data, content_type)

    # ----- admin routes (no auth; for a person on this machine) -----

    def admin_device(self):
        try:
            device = self.state.devices.get(int(self.query.get("device", "")))
        except ValueError:
            device = None
        if device is None:
            self.send_json({"error": "no such device"}, 404)
        return device

    def admin_pair(self):
        code = self.query.get("code", "")
        for device in self.state.devices.values():
            if device.code == code and device.code_expires > now_utc() and not device.paired:
                device.paired = True
                device.code = device.code_expires = None
                log("admin: device %d paired" % device.id)
                return self.send_json({"ok": True, "deviceId": device.id})
        self.send_json({"error": "no device with that code"}, 404)

    def admin_suspend(self):
        device = self.admin_device()
        if device is None:
            return
        device.suspended = self.query.get("on", "1") == "1"
        device.send_full = not device.suspended
        log("admin: device %d suspended=%s" % (device.id, device.suspended))
        self.send_json({"ok": True, "deviceId": device.id, "suspended": device.suspended})

    def admin_command(self):
        device = self.admin_device()
        if device is None:
            return
        req = self.json_body()
        if not isinstance(req, dict) or not req.get("command"):
            return self.send_json({"error": "JSON body with \"command\" required"}, 400)
        cmd = {"id": self.state.next_command_id, "command": req["command"]}
        self.state.next_command_id += 1
        for key in ("payload", "expires_at"):
            if req.get(key) is not None:
                cmd[key] = req[key]
        device.queue.append(cmd)
        log("admin: queued for device %d: %s" % (device.id, json.dumps(cmd)))
        self.send_json(cmd)


def main():
    parser = argparse.ArgumentParser(description="Plain stand-in for the signage server.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(__file__), "data"))
    args = parser.parse_args()
    Handler.state = State(os.path.abspath(args.data))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    log("signage stand-in on http://%s:%d, data %s" % (args.host, args.port, Handler.state.data_dir))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == "__main__":
    main()
