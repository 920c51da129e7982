#!/usr/bin/env python3
"""Android build steps Maven has no plugin for here (run by exec-maven-plugin at generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
target/classes, their res/ to target/aar-res with three fixes Debian's aapt v1 needs. Then aapt
makes R.java for the app, the SDK, the UI library and every library with resources, and the
resources.apk that Robolectric reads through test_config.properties.
Usage: android.py <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "com.zenmezo.kaltura.kmeapplication"
OWN_PACKAGES = ["com.zenmezo.kaltura.kmesdk", "com.zenmezo.kaltura.resources"]

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    return re.sub(r'<attr( format="[^"]*")? name="(android:[^"]+)"( format="[^"]*")?', r'<attr name="\2"', text)


def unpack(aar, packages, res_dirs):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") and not member.startswith("META-INF/") \
                                or member.endswith(".kotlin_module"):
                            jar.extract(member, classes)
        res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
        if not res:
            return
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        out = os.path.join(aar_res, name)
        for entry in res:
            text = z.read(entry)
            if entry.endswith(".xml"):
                text = text.decode("utf-8")
                if entry.startswith("res/values"):
                    text = fix_values(text)
                elif entry.startswith("res/layout"):
                    text = text.replace('"@id/', '"@+id/')
                text = text.encode("utf-8")
            path = os.path.join(out, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(text)
        res_dirs.append(os.path.join(out, "res"))


def main():
    framework = sys.argv[1]
    shutil.rmtree(aar_res, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    aars = os.path.join(target, "aars")
    for aar in sorted(os.listdir(aars)):
        unpack(os.path.join(aars, aar), packages, res_dirs)

    r_dir = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "aapt", "resources.apk")
    os.makedirs(r_dir, exist_ok=True)
    os.makedirs(os.path.dirname(apk), exist_ok=True)
    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
               "-J", r_dir, "-F", apk, "-S", os.path.join(base, "src", "main", "res")]
    assets = os.path.join(base, "src", "main", "assets")
    if os.path.isdir(assets):
        command += ["-A", assets]
    for res in res_dirs:
        command += ["-S", res]
    extra = sorted(set(packages + OWN_PACKAGES) - {APP_PACKAGE})
    command += ["--extra-packages", ":".join(extra)]
    subprocess.run(command, check=True)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (apk, manifest, APP_PACKAGE))


if __name__ == "__main__":
    main()
