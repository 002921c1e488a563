#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# into target/aar/<scope>. Maven puts no AAR on a class path, so this unpacks each AAR's classes
# (main scope into target/classes, test scope into target/test-classes) and runs aapt once to make
# R.java for the app and for the AAR packages that read their own R, plus the resource package
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar-exploded" "$target/generated-sources/r"
mkdir -p "$target/aar-exploded" "$target/generated-sources/r" "$target/classes" "$target/test-classes"

res_dirs=()
for scope_dir in "$target"/aar/*; do
	[ -d "$scope_dir" ] || continue
	scope=$(basename "$scope_dir")
	if [ "$scope" = test ]; then classes="$target/test-classes"; else classes="$target/classes"; fi
	for aar in "$scope_dir"/*.aar; do
		name=$(basename "$aar" .aar)
		dir="$target/aar-exploded/$name"
		unzip -q -o "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
		done
		if [ "$scope" != test ] && [ -d "$dir/res" ]; then
			res_dirs+=(-S "$dir/res")
		fi
	done
done

aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml \
	-I "$framework" \
	-S src/main/res "${res_dirs[@]}" \
	-J "$target/generated-sources/r" \
	--extra-packages android.support.v7.appcompat:com.google.android.gms.base:com.google.android.gms.common \
	-F "$target/resources.ap_"
