#!/bin/bash
# Packs src/main/res with Debian's aapt into $1/resources.ap_ for Robolectric. R.java stays the R
# class: a generated public.xml gives each resource present the id R.java names, and declares every
# R.id so that layouts may use them.
set -e
out=$1
rm -rf "$out/res" && mkdir -p "$out" && cp -r src/main/res "$out/res"
{
	for d in src/main/res/*/; do
		t=$(basename "$d"); t=${t%%-*}
		[ "$t" = values ] || ls "$d" | sed "s/\..*//; s/^/$t /"
	done
	cat src/main/res/values*/*.xml | grep -o '<[a-z-]* name="[^"]*"' |
		sed 's/<string-array/<array/; s/<\([a-z]*\) name="\(.*\)"/\1 \2/'
} | sort -u > "$out/present.txt"
{
	echo '<resources>'
	awk 'NR == FNR { have[$1 " " $2] = 1; next }
		/static final class/ { type = $5 }
		/static final int [A-Za-z_0-9]+ = / {
			name = $5; val = $7; sub(";", "", val)
			if (type == "id") print "<item type=\"id\" name=\"" name "\"/>"
			if (type == "id" || have[type " " name])
				printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, val
		}' "$out/present.txt" src/main/java/com/pellevio/zerowatch/R.java
	echo '</resources>'
} > "$out/res/values/public.xml"
aapt package -f -M src/main/AndroidManifest.xml -S "$out/res" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
