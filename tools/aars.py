#!/usr/bin/env python3
"""Puts the classes of every AAR in target/aar (classes.jar and libs/*.jar) into target/classes,
keeping META-INF/*.kotlin_module so that Kotlin sees the libraries' top-level functions."""
import glob, io, os, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
CLASSES = os.path.join(ROOT, 'target', 'classes')

for aar in sorted(glob.glob(os.path.join(ROOT, 'target', 'aar', '*.aar'))):
    with zipfile.ZipFile(aar) as z:
        for jar in [n for n in z.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
            with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                for n in j.namelist():
                    if n.endswith('.class') or (n.startswith('META-INF/') and n.endswith('.kotlin_module')):
                        dest = os.path.join(CLASSES, n)
                        if not os.path.exists(dest):
                            j.extract(n, CLASSES)
