"""Stand-in for the app's backend server, which can't be had here.

Serves the five form endpoints that the app posts to, on http (port 80) and https (port 443),
from data held in memory and loaded from seed.json beside this file. Every answer is computed
from the request and that data. Each request is logged with the scheme it came over.
Usage: python3 backend.py CERT_FILE KEY_FILE
"""
import datetime
import json
import os
import secrets
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")) as seed:
    DATA = json.load(seed)
LOCK = threading.Lock()
PARTY_FIELDS = {"name": "party_name", "gst": "party_gst", "address1": "party_address",
                "address2": "party_address_2", "address3": "party_address_3",
                "street": "party_street", "contact": "party_contact",
                "mobile1": "party_mobile1", "mobile2": "party_mobile2"}


def failure(message):
    return {"success": 0, "message": message}


def find_party(party_id, dealer=None):
    for party in DATA["parties"]:
        if party["party_id"] == party_id and dealer in (None, party["dealer"]):
            return party
    return None


def find_product(product_id):
    return next((p for p in DATA["products"] if p["p_id"] == product_id), None)


def authretailer(form):
    party = find_party(form["party_id"])
    if party is None or party["party_contact"] != form["phone"]:
        return failure("Invalid phone number or party id")
    code = "%04d" % secrets.randbelow(10000)
    print("authretailer: code %s for party %s" % (code, party["party_id"]), flush=True)
    return {"success": 1, "message": "Enter the code sent to " + party["party_contact"],
            "code": code, "data": dict(party), "products": DATA["products"]}


def addorder(form):
    if find_party(form["party_id"], form["dealer"]) is None:
        return failure("Unknown party")
    items = []
    for record in filter(None, form["items"].split(",,")):
        fields = record.split(",")
        if len(fields) != 5 or find_product(fields[1]) is None:
            return failure("Invalid item: " + record)
        cat_id, item_id, packaging, price, quantity = fields
        items.append({"cat_id": cat_id, "item_id": item_id, "packaging": packaging,
                      "price": price, "quantity": quantity})
    if not items:
        return failure("No items")
    now = datetime.datetime.now()
    order = {"id": str(1 + max((int(o["id"]) for o in DATA["orders"]), default=0)),
             "party_id": form["party_id"], "user_id": form["user_id"], "order_status": 0,
             "order_date": now.strftime("%d/%m/%Y"), "order_time": now.strftime("%H:%M:%S"),
             "bill_details": "", "items": items}
    DATA["orders"].append(order)
    return {"success": 1, "message": "Order #%s added" % order["id"]}


def orders(form):
    if find_party(form["party_id"], form["dealer"]) is None:
        return failure("Unknown party")
    data = []
    for order in DATA["orders"]:
        if order["party_id"] != form["party_id"]:
            continue
        items = []
        for item in order["items"]:
            product = find_product(item["item_id"])
            items.append(dict(item, c_name=product["cat_name"], p_name=product["p_name"]))
        data.append({"id": order["id"], "order_status": order["order_status"],
                     "order_date": order["order_date"], "order_time": order["order_time"],
                     "bill_details": order["bill_details"], "items": items})
    return {"success": 1, "message": "%d orders" % len(data), "data": data}


def outstanding(form):
    if find_party(form["party_id"], form["dealer"]) is None:
        return failure("Unknown party")
    data = [{k: bill[k] for k in ("bill_id", "bill_date", "amount", "paid")}
            for bill in DATA["bills"] if bill["party_id"] == form["party_id"]]
    return {"success": 1, "message": "%d bills" % len(data), "data": data}


def addpartydata(form):
    party = find_party(form["pid"], form["did"])
    if party is None:
        return failure("Unknown party")
    for field, key in PARTY_FIELDS.items():
        party[key] = form[field]
    return {"success": 1, "message": "Details of %s updated" % party["party_id"]}


ENDPOINTS = {"authretailer": (authretailer, ["phone", "party_id"]),
             "addorder": (addorder, ["party_id", "user_id", "items", "dealer"]),
             "orders": (orders, ["party_id", "dealer"]),
             "outstanding": (outstanding, ["party_id", "dealer"]),
             "addpartydata": (addpartydata, ["pid", "did"] + list(PARTY_FIELDS))}


class Handler(BaseHTTPRequestHandler):
    def log_request(self, code="-", size="-"):
        self.log_message('"%s" over %s', self.requestline, self.server.scheme)

    def do_POST(self):
        endpoint = ENDPOINTS.get(self.path.rstrip("/").rsplit("/", 1)[-1])
        if endpoint is None:
            self.send_error(404)
            return
        length = int(self.headers.get("Content-Length") or 0)
        query = parse_qs(self.rfile.read(length).decode(), keep_blank_values=True)
        form = {key: values[0].strip() for key, values in query.items()}
        handler, required = endpoint
        missing = [name for name in required if not form.get(name)]
        with LOCK:
            answer = failure("Missing field: " + ", ".join(missing)) if missing else handler(form)
        body = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    plain.scheme, secure.scheme = "http", "https"
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(sys.argv[1], sys.argv[2])
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print("backend stand-in listening on 127.0.0.1:80 and :443", flush=True)
    plain.serve_forever()


if __name__ == "__main__":
    main()
