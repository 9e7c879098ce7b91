#!/usr/bin/env python3
"""Stand-in for the app's ad-config and content server: a plain static file server on 127.0.0.1:8765.

It serves ads.json, the ad config that Splash_Screen reads, and every clip, thumbnail and frame
image that src/main/assets/mv.json names, made here by Debian's ffmpeg at start: 9:16 clips with an
area in the clip's key colour, thumbnails from the clips, frames with a clear middle.

    python3 stubs/server.py              serve until stopped
    python3 stubs/server.py CMD ARGS...  serve while CMD runs, then stop with CMD's exit code
"""
import functools, json, os, shutil, subprocess, sys, tempfile, threading
from concurrent.futures import ThreadPoolExecutor
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HOST, PORT = "127.0.0.1", 8765
ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "mv.json")
AD_CONFIG = {"MVMasterAd": {"BannerId": "banner-stub", "InterstitialId": "interstitial-stub",
                            "NativeId": "native-stub"}}


def ffmpeg(*args):
    subprocess.run(["ffmpeg", "-v", "error", "-y", *args], check=True, stdin=subprocess.DEVNULL)


def make_clip(root, item):
    """A 2 s clip with a key-coloured box, its thumbnail, and a frame whose middle is clear."""
    clip, thumb, frame = (root + urlparse(item[k]).path for k in ("video_url", "thumb_url", "image_url"))
    colour = "0x" + item["maskColor"].lstrip("#")
    ffmpeg("-f", "lavfi", "-i", "testsrc2=s=360x640:d=2:r=25",
           "-vf", f"drawbox=x=60:y=200:w=240:h=300:color={colour}:t=fill",
           "-c:v", "libx264", "-pix_fmt", "yuv420p", clip)
    ffmpeg("-i", clip, "-frames:v", "1", "-vf", "scale=180:320", thumb)
    ffmpeg("-f", "lavfi", "-i", "color=c=0xFFB300:s=360x640", "-frames:v", "1", "-vf",
           "format=rgba,geq=r='r(X,Y)':g='g(X,Y)':b='b(X,Y)':a='255*not(between(X,30,329)*between(Y,30,609))'",
           frame)


def make_content(root):
    with open(ASSETS) as f:
        items = [i for c in json.load(f)["data"] for i in c["category_list"]]
    for d in ("clips", "thumbs", "frames"):
        os.makedirs(os.path.join(root, d), exist_ok=True)
    with open(os.path.join(root, "ads.json"), "w") as f:
        json.dump(AD_CONFIG, f)
    with ThreadPoolExecutor(os.cpu_count()) as pool:
        list(pool.map(functools.partial(make_clip, root), items))


class Quiet(SimpleHTTPRequestHandler):
    def log_message(self, *args):
        pass


def main():
    root = tempfile.mkdtemp(prefix="mvvidmaster-stub-")
    try:
        make_content(root)
        server = ThreadingHTTPServer((HOST, PORT), functools.partial(Quiet, directory=root))
        print(f"stub server: http://{HOST}:{PORT}/ serving {root}", flush=True)
        if len(sys.argv) == 1:
            server.serve_forever()
        threading.Thread(target=server.serve_forever, daemon=True).start()
        code = subprocess.call(sys.argv[1:])
        server.shutdown()
        sys.exit(code)
    finally:
        shutil.rmtree(root)


if __name__ == "__main__":
    main()
